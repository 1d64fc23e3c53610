/*
 * Fetches participant records for all requested activity ids in one service call and groups them
 * by the id of their activity.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaRegistroParticipante
import org.springframework.stereotype.Component

@Component
class ParticipantesByAtividadeColetivaIdLoader(
    private val service: AtividadeColetivaService
) : Loader<Long, List<AtividadeColetivaRegistroParticipante>> {

    override fun execute(keys: Set<Long>): Map<Long, List<AtividadeColetivaRegistroParticipante>> {
        // The service's order is kept within each list, and ids without participants get no map
        // entry.
        return service.participantes(keys).groupBy {
            it.atividadeColetiva.id
        }
    }
}
