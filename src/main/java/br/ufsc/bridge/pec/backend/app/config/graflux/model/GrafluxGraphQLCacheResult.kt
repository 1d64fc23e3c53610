package br.ufsc.bridge.pec.backend.app.config.graflux.model

/**
 * What a put into the tracing cache gives back: whether the batch is full, and its entries.
 */
data class GrafluxGraphQLCacheResult(
    val isFull: Boolean,
    val items: List<TracingData>,
)
