/*
 * Pushes a Horus stock-check result to the pub/sub topic of the user whose id is passed in.
 */
package br.ufsc.bridge.pec.backend.module.graphql.horus.subscriptions

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.horus.model.ResultadoHorusDto
import org.springframework.stereotype.Component

@Component
class ConsultaEstoqueHorusPublisher(
    private val pubSubPublisher: PubSubPublisher
) {
    fun emit(result: ResultadoHorusDto, usuarioId: Long) {
        // User id 42 publishes to topic "/consulta-horus/42".
        pubSubPublisher.publish("/consulta-horus/$usuarioId", result)
    }
}
