/*
 * Batch-loads glycemia-type dimension rows by id in one query and maps each id to its row. Ids
 * with no row are left out of the map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoGlicemia
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoGlicemia
import org.springframework.stereotype.Component

@Component
class DimensaoTipoGlicemiaByIdLoader(private val dao: DAO) : Loader<Long, DimensaoTipoGlicemia> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoTipoGlicemia> {
        // All keys go into a single IN clause, so one query is issued no matter how many ids are
        // requested.
        return dao.queryFactory()
            .selectFrom(QDimensaoTipoGlicemia.dimensaoTipoGlicemia)
            .where(QDimensaoTipoGlicemia.dimensaoTipoGlicemia.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
