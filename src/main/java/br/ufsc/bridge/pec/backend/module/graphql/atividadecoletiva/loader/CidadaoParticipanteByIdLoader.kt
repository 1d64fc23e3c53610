/*
 * Batch-loads collective-activity participants for GraphQL: the whole id set goes to the service
 * in one call, and the results come back as a map keyed by each participant's own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaCidadaoParticipante
import org.springframework.stereotype.Component

@Component
class CidadaoParticipanteByIdLoader(
    private val service: AtividadeColetivaService,
) : Loader<Long, AtividadeColetivaCidadaoParticipante> {

    override fun execute(cidadaoParticipanteIds: Set<Long>): Map<Long, AtividadeColetivaCidadaoParticipante> {
        // associateBy keeps the last entity when ids repeat, and ids the service returns nothing
        // for are simply absent from the map.
        return service.getAtividadeColetivaCidadaoParticipanteById(cidadaoParticipanteIds).associateBy { it.id }
    }

}
