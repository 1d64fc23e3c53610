/*
 * Looks up DimensaoSexo rows by id for a whole key set at once and returns them in a map keyed by
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoSexo.dimensaoSexo
import org.springframework.stereotype.Component

@Component
class DimensaoSexoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoSexo> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoSexo> {
        val final =
            dao.queryFactory().selectFrom(dimensaoSexo).where(dimensaoSexo.id.`in`(keys)).fetch()
        // Requested ids with no row are missing from the map.
        return final.associateBy { it.id }
    }
}
