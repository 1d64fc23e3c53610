package br.ufsc.bridge.pec.backend.async.model

/**
 * The message published on an access's topic (`/async/status/<acessoId>`) when a background work ends.
 */
data class AsyncProcessingTopicResponse(
    val asyncProcessingName: String,
    val messageType: AsyncProcessingMessageTypeEnum,
    val finished: Boolean,
    val message: String,
)
