package br.ufsc.bridge.pec.backend.module.agenda.validator

/**
 * The least and the most that one booking may last, in minutes; a bound left null isn't checked.
 */
data class LimitesDuracaoAgendamento(
    val duracaoMinimaMinutos: Int? = null,
    val duracaoMaximaMinutos: Int? = null,
)
