/*
 * Loads the condition groups linked to each CIAP id in one call to GrupoCondicaoService and
 * returns a list for every id that was asked for.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ciap.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.grupocondicao.service.GrupoCondicaoService
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import org.springframework.stereotype.Component

@Component
class GruposCondicoesByCiapIdLoader(
    private val grupoCondicaoService: GrupoCondicaoService,
) : Loader<Long, List<GrupoCondicao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<GrupoCondicao>> {
        val gruposCondicoesByCiapId = grupoCondicaoService.getGruposCondicaoByCiapId(keys)

        // Building the map from the keys gives every requested id an entry, so an id the service
        // did not return maps to an empty list instead of being missing.
        return keys.associateWith { gruposCondicoesByCiapId[it].orEmpty() }
    }
}
