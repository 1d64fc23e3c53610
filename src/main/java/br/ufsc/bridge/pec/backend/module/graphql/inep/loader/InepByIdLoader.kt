/*
 * Fetches the Inep records whose ids are in the given set with one query through the DAO and
 * returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.inep.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.inep.Inep
import br.ufsc.bridge.pec.model.inep.q4.QInep
import org.springframework.stereotype.Component

@Component
class InepByIdLoader(val dao: DAO): Loader<Long, Inep> {

    override fun execute(keys: Set<Long>): Map<Long, Inep> {
        // Ids with no matching row get no entry in the map.
        return dao.queryFactory()
            .selectFrom(QInep.inep)
            .where(QInep.inep.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
