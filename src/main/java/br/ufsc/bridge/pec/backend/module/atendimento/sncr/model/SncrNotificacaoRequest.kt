package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

/**
 * Estrutura de dados que representa a requisição de criação de numerações de receita.
 *
 * @param receita o tipo de receita SNCR.
 * @param conselho a sigla do Conselho Profissional do profissional de saúde prescritor.
 * @param uf a UF de inscrição do profissional de saúde prescritor no Conselho.
 * @param documento o documento do profissional de saúde prescritor.
 * @param quantidade a quantidade de numerações requeridas.
 */
data class SncrNotificacaoRequest(
    val receita: String,
    val conselho: String,
    val uf: String,
    val documento: String,
    val quantidade: Int,
)
