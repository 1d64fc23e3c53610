/*
 * Publishes a temporary file description on a pub/sub topic built from the user id, giving each
 * user a separate topic.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.publisher

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import org.springframework.stereotype.Component

@Component
class BuscaAtivaVacinacaoPublisher(
    private val pubSubPublisher: PubSubPublisher
) {

    fun publish(usuarioId: Long, arquivo: ArquivoTemporarioDto) {
        // For user id 42 the topic is /busca-ativa-vacinacao/42.
        pubSubPublisher.publish("/busca-ativa-vacinacao/$usuarioId", arquivo)
    }
}
