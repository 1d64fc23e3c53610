/*
 * Publishes a temporary file descriptor to a pub/sub topic whose path includes the user id, so
 * each user's subscribers see only that user's files.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.publisher

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCondicaoSaudePublisher(
    private val pubSubPublisher: PubSubPublisher
) {
    fun publish(usuarioId: Long, arquivo: ArquivoTemporarioDto) {
        pubSubPublisher.publish("/acompanhamento-condicao-saude/$usuarioId", arquivo)
    }
}
