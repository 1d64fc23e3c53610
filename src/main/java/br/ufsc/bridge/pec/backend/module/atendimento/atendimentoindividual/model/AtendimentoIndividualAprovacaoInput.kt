package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

/**
 * Pairs the individual attendance input with its rascunho text, sent by an internship for approval.
 */
data class AtendimentoIndividualAprovacaoInput(
    val atendimentoInput: AtendimentoIndividualInput,
    val rascunho: String,
)
