/*
 * Batch-loads the involved lotações of several participant groups in one service call, then groups
 * the returned rows by group id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupoparticipanteatividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.service.GrupoParticipanteAtividadeColetivaService
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Component

@Component
class LotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaIdLoader(
    private val service: GrupoParticipanteAtividadeColetivaService,
) : Loader<Long, List<Lotacao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<Lotacao>> {

        val grouped = service.getLotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaId(keys)
            .groupBy({ it.grupoParticipanteId }, { it.lotacao })
        // Every requested id appears in the result; ids with no matching rows map to an empty list
        // rather than being left out.
        return keys.associateWith { key -> grouped[key] ?: emptyList() }
    }

}
