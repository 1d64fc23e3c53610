/*
 * Pushes program messages to subscribers. broadcast looks up the broadcaster named by the topic
 * and writes the message as text through the Jackson mapper the bean is built with.
 */
package br.ufsc.bridge.pec.backend.app.atmosphere

import com.fasterxml.jackson.databind.ObjectMapper
import org.atmosphere.cpr.AtmosphereFramework
import org.atmosphere.cpr.Broadcaster
import org.springframework.stereotype.Component
import java.util.concurrent.Future

/**
 * The Atmosphere framework that carries the topics the web client subscribes to (`/atmosphere/<topic>`); one
 * broadcaster per topic, named by the topic.
 */
@Component
class PecAtmosphereFramework(private val objectMapper: ObjectMapper) : AtmosphereFramework() {

    /**
     * Sends the message, as JSON, to whoever subscribes to the topic. A topic that nobody subscribes to (or a framework
     * not yet started) has no broadcaster: nothing is sent and the result is null.
     */
    fun broadcast(topic: String, message: Any): Future<Any>? {
        // The false flag tells the factory not to create a broadcaster, so publishing never opens
        // a topic by itself.
        val broadcaster: Broadcaster = broadcasterFactory?.lookup<Broadcaster>(topic, false) ?: return null
        // Serialisation runs before sending, so a message Jackson cannot write throws here and
        // reaches no one.
        return broadcaster.broadcast(objectMapper.writeValueAsString(message))
    }
}
