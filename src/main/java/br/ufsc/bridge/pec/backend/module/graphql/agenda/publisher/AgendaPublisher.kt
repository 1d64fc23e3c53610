/*
 * Publishes agenda change events on a per-lotação topic, through the shared PubSubPublisher.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer
import java.time.LocalDate
import org.springframework.stereotype.Component

/**
 * Tells the clients that watch the agenda of a lotação (topic /agenda/<lotação id>) that it changed, on a day or, with
 * no date, as a whole.
 */
@Component
class AgendaPublisher(private val pubSubPublisher: PubSubPublisher) {

    @JvmOverloads
    fun publish(lotacaoId: Long?, date: LocalDate? = null) {
        // With a null lotação there is no topic to build, so nothing is published.
        if (lotacaoId == null) return
        pubSubPublisher.publish("/agenda/$lotacaoId", AgendaTopicResponse(lotacaoId, date))
    }

    /**
     * ToStringSerializer writes lotacaoId as a JSON string, so 42 goes out as "42". The date is
     * written as Jackson serializes LocalDate.
     */
    data class AgendaTopicResponse(
        @field:JsonSerialize(using = ToStringSerializer::class)
        val lotacaoId: Long,
        val date: LocalDate?,
    )
}
