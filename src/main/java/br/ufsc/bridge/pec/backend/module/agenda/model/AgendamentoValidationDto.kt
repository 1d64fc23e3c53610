package br.ufsc.bridge.pec.backend.module.agenda.model

import java.util.Date

/**
 * What cancelling a booking checks: its situation, its start and whether it is outside the unit.
 */
data class AgendamentoValidationDto(
    val situacaoId: Long,
    val inicio: Date,
    val isForaUbs: Boolean = false,
)
