package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

/**
 * Estrutura de dados que representa a resposta de criação de numerações de receita.
 *
 * @param numeracoesReceita as numerações de receita.
 * @param saldoReceitas o saldo atual de numerações de receita.
 * @param mensagem uma mensagem referente ao resultado da requisição de criação de numerações de receita.
 */
data class SncrNotificacaoResponse(
    val numeracoesReceita: List<String>,
    val saldoReceitas: Int?,
    val mensagem: String?,
)
