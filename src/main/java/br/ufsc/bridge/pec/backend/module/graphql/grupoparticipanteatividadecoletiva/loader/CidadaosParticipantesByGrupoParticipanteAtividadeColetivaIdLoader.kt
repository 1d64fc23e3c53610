/*
 * Batch-loads the participating citizens of several participant groups in one service call, then
 * splits the rows by group id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupoparticipanteatividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.service.GrupoParticipanteAtividadeColetivaService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component

@Component
class CidadaosParticipantesByGrupoParticipanteAtividadeColetivaIdLoader(
    private val service: GrupoParticipanteAtividadeColetivaService,
) : Loader<Long, List<Cidadao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<Cidadao>> {
        val grouped = service.getCidadaosParticipantesByGrupoParticipanteAtividadeColetivaId(keys)
            .groupBy({ it.grupoParticipanteId }, { it.cidadao })
        // Keys with no rows still get an empty list, so every requested id is present in the map.
        return keys.associateWith { key -> grouped[key] ?: emptyList() }

    }
}
