/*
 * Batch-loads ParteBucal records by id with a single query and returns them as a map keyed by id,
 * through the Loader interface.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QParteBucal.parteBucal
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ParteBucalByIdLoader(val dao: DAO) : Loader<Long, ParteBucal> {

    override fun execute(keys: MutableSet<Long>?): Map<Long, ParteBucal> {
        // Ids with no matching row are absent from the map; associateBy keeps the last row for a
        // repeated id.
        return dao
            .queryFactory()
            .selectFrom(parteBucal)
            .where(
                parteBucal.id.`in`(keys)
            )
            .fetch()
            .associateBy { it.id }
    }
}
