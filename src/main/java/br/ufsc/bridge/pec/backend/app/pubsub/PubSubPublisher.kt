/*
 * Sends a payload to a topic's subscribers through the Atmosphere framework, wrapped with its
 * topic name. Callers choose between fire-and-forget and a wait bounded by a timeout.
 */
package br.ufsc.bridge.pec.backend.app.pubsub

import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Publishes a message to the subscribers of a topic, wrapped in a TopicMessage.
 */
@Component
class PubSubPublisher(private val atmosphere: PecAtmosphereFramework) {

    /**
     * Returns at once; delivery goes on in the background.
     */
    fun publish(topic: String, data: Any) {
        atmosphere.broadcast(topic, TopicMessage(topic, data))
    }

    /**
     * Waits up to timeoutMillis for the message to be delivered.
     */
    fun publishSync(topic: String, data: Any, timeoutMillis: Long) {
        // When broadcast gives no delivery handle there is nothing to wait for, and the method
        // returns at once.
        val entrega = atmosphere.broadcast(topic, TopicMessage(topic, data)) ?: return
        try {
            entrega.get(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            log.warn("Mensagem para o tópico {} não entregue em {} ms", topic, timeoutMillis)
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger(PubSubPublisher::class.java)
    }
}
