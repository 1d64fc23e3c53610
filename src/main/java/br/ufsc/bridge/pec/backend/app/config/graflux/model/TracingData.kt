package br.ufsc.bridge.pec.backend.app.config.graflux.model

import java.time.Instant

/**
 * One measured operation: its name, when it started, how long it took and whether it ended
 * without an exception.
 */
data class TracingData(
    val operationName: String,
    val start: Instant,
    val durationMillis: Long,
    val success: Boolean,
)
