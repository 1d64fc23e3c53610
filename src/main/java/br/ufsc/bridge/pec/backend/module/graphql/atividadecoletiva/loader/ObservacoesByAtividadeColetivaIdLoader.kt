/*
 * Fetches citizen observations for all requested activity ids through the service and groups them
 * into lists keyed by each observation's activity id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaObservacaoCidadao
import org.springframework.stereotype.Component

@Component
class ObservacoesByAtividadeColetivaIdLoader(
    private val service: AtividadeColetivaService
) : Loader<Long, List<AtividadeColetivaObservacaoCidadao>> {
    /**
     * Ids that have no observation are absent from the map.
     */
    override fun execute(keys: Set<Long>) = service.observacoesCidadaos(keys).groupBy {
        it.atividadeColetiva.id
    }
}
