/*
 * Forwards each progress update to the pub/sub topic of one token, like InativacaoImoveisPublisher
 * but under another prefix.
 */
package br.ufsc.bridge.pec.backend.module.territorio.subscription

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.AtualizacaoImoveisProgressDto
import org.springframework.stereotype.Component

@Component
class ReterritorializacaoPublisher(
    private val pubSubPublisher: PubSubPublisher
) {
    fun emit(token: String, progress: AtualizacaoImoveisProgressDto) {
        // Subscribers must listen on this exact path with the same token string.
        pubSubPublisher.publish("/reterritorializar/$token", progress)
    }
}
