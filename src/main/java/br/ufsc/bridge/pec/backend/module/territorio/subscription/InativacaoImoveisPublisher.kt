/*
 * Forwards each progress update to the pub/sub topic of one token.
 */
package br.ufsc.bridge.pec.backend.module.territorio.subscription

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.AtualizacaoImoveisProgressDto
import org.springframework.stereotype.Component

@Component
class InativacaoImoveisPublisher(
    private val pubSubPublisher: PubSubPublisher
) {
    fun emit(token: String, progress: AtualizacaoImoveisProgressDto) {
        // The /inativacaoImoveis prefix keeps these topics apart from the /reterritorializar ones
        // even when the tokens match.
        pubSubPublisher.publish("/inativacaoImoveis/$token", progress)
    }
}
