/*
 * Groups the professional participants that the service returns for a batch of collective activity
 * ids by each row's activity id, so all filtering happens in the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.FatoAtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaProfissionalParticipante
import org.springframework.stereotype.Component

@Component
class FatoAtividadeColetivaProfissionalPartByFatoAtividadeColetivaIdLoader(
    private val service: FatoAtividadeColetivaService,
) : Loader<Long, List<FatoAtividadeColetivaProfissionalParticipante>> {
    override fun execute(keys: Set<Long>): Map<Long, List<FatoAtividadeColetivaProfissionalParticipante>> {
        // Only ids with at least one returned row appear as keys in the map.
        return service.getAtividadeColetivaProfPartByFatoAtividadeColetivaId(keys)
            .groupBy { it.fatoAtividadeColetiva.id }
    }
}
