/*
 * Batch-loads the condition groups of many CID-10 ids with a single service call and returns a
 * list of groups for each requested id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.grupocondicao.service.GrupoCondicaoService
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao

import org.springframework.stereotype.Component

@Component
class GrupoCondicaoByCidIdLoader(
    private val grupoCondicaoService: GrupoCondicaoService,
) : Loader<Long, List<GrupoCondicao>> {

    /**
     * Every requested id gets an entry, an empty list when the CID-10 is in no group.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<GrupoCondicao>> {
        val grupos = grupoCondicaoService.getGruposCondicaoByCidId(keys)
        // The service map is keyed by CID-10 id, and an id it leaves out means no group. Iterating
        // the requested keys, not that map, makes the result's keys exactly the asked ids.
        return keys.associateWith { grupos[it].orEmpty() }
    }
}
