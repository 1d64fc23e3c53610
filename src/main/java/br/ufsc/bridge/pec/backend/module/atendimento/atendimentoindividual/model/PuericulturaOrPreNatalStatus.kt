package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

/**
 * Whether a professional attendance recorded child care or pre-natal care, and child care alone.
 */
data class PuericulturaOrPreNatalStatus(
    val hasInfoPuericulturaOrPreNatal: Boolean,
    val hasPuericultura: Boolean,
)
