package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

/**
 * A vaccination attendance that an intern sends for approval: the attendance as it would be saved
 * and the draft kept for the supervisor.
 */
data class AtendimentoVacinacaoAprovacaoInput(
    val atendimentoInput: AtendimentoVacinacaoInput,
    val rascunho: String,
)
