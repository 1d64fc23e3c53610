package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * A future booking of the citizen with the professional of [lotacaoId].
 */
data class AgendamentoMesmoProfissionalDataFuturaDto(
    val lotacaoId: Long,
    val horario: Instant,
)
