/*
 * Resolves territory layer categories for a set of ids by passing the ids to
 * PoligonoTerritorioService and keying each returned entity by its own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.territorio.service.PoligonoTerritorioService
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import org.springframework.stereotype.Component

@Component
class CategoriaCamadaTerritorioByIdLoader(
    private val service: PoligonoTerritorioService
) : Loader<Long, CategoriaCamadaTerritorio> {
    override fun execute(keys: Set<Long>): Map<Long, CategoriaCamadaTerritorio> {
        // The !! throws on an entity with no id, and if two entities share an id only the last one
        // is kept.
        return service.getCategoriaCamadaByIds(keys).associateBy { it.id!! }
    }
}
