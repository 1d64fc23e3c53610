package br.ufsc.bridge.pec.backend.async.model

/**
 * The state of one background work: started when registered, [finished] when it ends, with the failure's
 * [errorMessage] if it failed.
 */
data class AsyncProcessingStatus(
    var started: Boolean,
    var finished: Boolean = false,
    var errorMessage: String? = null,
)
