package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

/**
 * What the check of the objective section reads about the attendance: whether it already holds
 * childcare or pre-natal information, and whether it is in observation.
 */
data class ObjetivoValidatorStatus(
    val infoPuericulturaOrPreNatal: Boolean,
    val isObservacao: Boolean,
)
