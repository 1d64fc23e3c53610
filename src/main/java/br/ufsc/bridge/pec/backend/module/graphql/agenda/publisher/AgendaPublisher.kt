package br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendaAlteradaTopicResponse

import java.time.LocalDate

import org.springframework.stereotype.Component

/**
 * Tells the screens that show the agenda of a lotação that it changed: each lotação has its own topic, and the message
 * names the day that changed (none when the whole agenda did).
 */
@Component
class AgendaPublisher(private val pubSubPublisher: PubSubPublisher) {

    @JvmOverloads
    fun publish(lotacaoId: Long, date: LocalDate? = null) {
        pubSubPublisher.publish("/agenda/$lotacaoId", AgendaAlteradaTopicResponse(date))
    }
}
