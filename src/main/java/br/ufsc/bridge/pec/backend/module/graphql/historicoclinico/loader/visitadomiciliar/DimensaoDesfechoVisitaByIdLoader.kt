/*
 * Batch-loads visit-outcome dimension rows by id in one query and maps each id to its row. Ids
 * with no row are left out of the map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDesfechoVisita
import org.springframework.stereotype.Component

@Component
class DimensaoDesfechoVisitaByIdLoader(private val dao: DAO) : Loader<Long, DimensaoDesfechoVisita> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoDesfechoVisita> {
        // All keys go into a single IN clause, so one query is issued no matter how many ids are
        // requested.
        return dao.queryFactory()
            .selectFrom(QDimensaoDesfechoVisita.dimensaoDesfechoVisita)
            .where(QDimensaoDesfechoVisita.dimensaoDesfechoVisita.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
