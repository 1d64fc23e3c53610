/*
 * Batch-loads CiapMS rows for a GraphQL loader: a single query with an IN clause over all
 * requested ids, with the results returned as a map keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ciap.loader

import br.gov.bradebex.esus.model.res.CiapMS
import br.gov.bradebex.esus.model.res.q4.QCiapMS
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CiapMsByIdLoader(
    val dao: DAO,
) : Loader<Long, CiapMS> {

    /**
     * Ids with no matching row are left out of the map rather than mapped to null.
     */
    override fun execute(keys: Set<Long>): Map<Long, CiapMS> =
        dao.queryFactory().selectFrom(QCiapMS.ciapMS)
            .where(
                QCiapMS.ciapMS.id.`in`(keys),
            )
            .fetch()
            .associateBy { it.id }
}
