/*
 * Batch-loads notification topics for a set of Long keys from RegulacaoService and hands back the
 * service's key-to-topic map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.regulacao.loader

import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService
import org.springframework.stereotype.Component

@Component
class RegulacaoTopicoNotificacaoLoader(
    private val service: RegulacaoService
) : Loader<Long, TopicoNotificacao> {

    override fun execute(keys: Set<Long>): Map<Long, TopicoNotificacao> {
        // The service already returns a map, so this only copies it into a new mutable map; keys
        // the service leaves out stay absent.
        return keys.let { service.getTopicosNotificacao(it) }.toMutableMap()
    }
}
