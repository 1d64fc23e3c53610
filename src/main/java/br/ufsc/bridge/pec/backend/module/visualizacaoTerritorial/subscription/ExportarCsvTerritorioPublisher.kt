/*
 * Builds a per-user destination and hands the file DTO to the shared pub/sub publisher, which
 * delivers it.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.subscription

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import org.springframework.stereotype.Component

/**
 * Tells the user who asked for a territory CSV export that it ended (topic /<topico>/<usuário id>): the file's bytes,
 * or no content when it failed.
 */
@Component
class ExportarCsvTerritorioPublisher(private val pubSubPublisher: PubSubPublisher) {

    fun publish(userId: Long, algaFileDto: ArquivoTemporarioDto, topico: String) {
        // The destination is the topic followed by the user id: topico "csv" and user 7 give
        // "/csv/7". topico is inserted as given, so a slash at its start would double the
        // separator.
        pubSubPublisher.publish("/$topico/$userId", algaFileDto)
    }
}
