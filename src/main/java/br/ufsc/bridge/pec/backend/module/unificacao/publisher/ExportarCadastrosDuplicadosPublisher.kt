/*
 * Publishes a generated temporary file from the duplicated-records export to the pub/sub layer.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.publisher

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import org.springframework.stereotype.Component

@Component
class ExportarCadastrosDuplicadosPublisher(
    private val pubSubPublisher: PubSubPublisher,
) {

    fun publish(usuarioId: Long, arquivo: ArquivoTemporarioDto) {
        // The user id is part of the topic path, which gives each user a separate topic.
        pubSubPublisher.publish("/exportar-cadastros-duplicados/$usuarioId", arquivo)
    }

}
