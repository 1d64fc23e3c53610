/*
 * Builds the topic name from the unit id and hands an AtendimentoTopicResponse to PubSubPublisher.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer
import org.springframework.stereotype.Component

/**
 * Tells the clients that watch the attendance list of a health unit (topic /atendimento/<unit id>) that it changed;
 * [registroTardio] says whether the change is on the list of late records.
 */
@Component
class AtendimentoPublisher(private val pubSubPublisher: PubSubPublisher) {

    fun publish(unidadeSaudeId: Long?, registroTardio: Boolean?) {
        // Without a unit there is no topic to name, so nothing is published.
        if (unidadeSaudeId == null) return
        // A null registroTardio is sent as false.
        pubSubPublisher.publish("/atendimento/$unidadeSaudeId", AtendimentoTopicResponse(unidadeSaudeId, registroTardio == true))
    }

    /**
     * The unit id goes out as a JSON string, e.g. 42 as "42", so JavaScript clients keep every
     * digit even past 2^53.
     */
    data class AtendimentoTopicResponse(
        @field:JsonSerialize(using = ToStringSerializer::class)
        val unidadeSaudeId: Long,
        val registroTardio: Boolean,
    )
}
