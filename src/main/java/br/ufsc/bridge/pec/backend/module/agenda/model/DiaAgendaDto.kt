package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.LocalDate

/**
 * One day of a month's agenda and whether slots are still free on it.
 */
data class DiaAgendaDto(
    val data: LocalDate,
    val status: StatusDiaAgendaEnum,
)
