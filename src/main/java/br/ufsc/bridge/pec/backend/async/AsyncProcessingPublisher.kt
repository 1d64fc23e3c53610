/*
 * Reports the end of an asynchronous job to the status topic of one access id through the injected
 * PubSubPublisher. Both methods build the same AsyncProcessingTopicResponse from the job name's
 * text, a true flag and the caller's message, and differ only in the SUCCESS or ERROR type.
 */
package br.ufsc.bridge.pec.backend.async

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingMessageTypeEnum
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingNameEnum
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingTopicResponse
import org.springframework.stereotype.Component

@Component
class AsyncProcessingPublisher(private val pubSubPublisher: PubSubPublisher) {

    fun publishSuccessfullyFinished(acessoId: Long, asyncProcessingName: AsyncProcessingNameEnum, message: String) {
        // The topic path is built from the access id, so acessoId 42 publishes to
        // "/async/status/42".
        pubSubPublisher.publish(
            "/async/status/$acessoId",
            AsyncProcessingTopicResponse(
                asyncProcessingName.name,
                AsyncProcessingMessageTypeEnum.SUCCESS,
                true,
                message
            )
        )
    }

    fun publishFinishedWithError(acessoId: Long, asyncProcessingName: AsyncProcessingNameEnum, message: String) {
        // This uses the same topic path as the success case, so both outcomes for an access id go
        // to one topic.
        pubSubPublisher.publish(
            "/async/status/$acessoId",
            AsyncProcessingTopicResponse(
                asyncProcessingName.name,
                AsyncProcessingMessageTypeEnum.ERROR,
                true,
                message
            )
        )
    }

}
