package br.ufsc.bridge.pec.backend.module.agenda.validator

import java.time.Instant

/**
 * Where and when one of the consultations booked from an attendance is, to check them against each other.
 */
data class AgendamentoValuesValidatorDto(
    val lotacao: Long?,
    val horario: Instant?,
    val isForaUbs: Boolean?,
)
