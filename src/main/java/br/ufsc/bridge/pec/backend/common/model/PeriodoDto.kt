package br.ufsc.bridge.pec.backend.common.model

import java.time.Instant

/**
 * A span between two instants; either end may be open (null).
 */
data class PeriodoDto(
    val inicioPeriodoEm: Instant? = null,
    val fimPeriodoEm: Instant? = null,
)
