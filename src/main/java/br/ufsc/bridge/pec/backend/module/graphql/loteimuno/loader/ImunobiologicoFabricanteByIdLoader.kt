/*
 * Batch-loads ImunobiologicoFabricante entities for the GraphQL Loader contract. One fetch selects
 * every row whose id is in the requested key set, and the rows come back keyed by their id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoFabricante
import org.springframework.stereotype.Component

@Component
class ImunobiologicoFabricanteByIdLoader(private val dao: DAO) :
    Loader<Long, ImunobiologicoFabricante> {
    override fun execute(keys: Set<Long>): Map<Long, ImunobiologicoFabricante> {
        val list = dao
            .queryFactory()
            .selectFrom(QImunobiologicoFabricante.imunobiologicoFabricante)
            .where(QImunobiologicoFabricante.imunobiologicoFabricante.id.`in`(keys))
            .fetch()

        // Ids with no matching row are left out of the returned map.
        return list.associateBy { it.id }
    }
}
