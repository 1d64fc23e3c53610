/*
 * Loads DimensaoInep rows for a set of ids with a single Querydsl query and returns them keyed by
 * id; Spring builds it as a component with the DAO injected.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoInep
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoInep.dimensaoInep
import org.springframework.stereotype.Component

@Component
class DimensaoInepByIdLoader(private val dao: DAO) : Loader<Long, DimensaoInep> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoInep> {
        val final =
            dao
                .queryFactory()
                .selectFrom(dimensaoInep)
                .where(dimensaoInep.id.`in`(keys))
                .fetch()
        // An id with no matching row gets no entry in the map.
        return final.associateBy { it.id }
    }
}
