/*
 * Batch-loads DimensaoModalidadeAD rows by id for the eligibility history, using a single IN query
 * for the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoModalidadeAD
import org.springframework.stereotype.Component

@Component
class DimensaoModalidadeADByIdLoader(private val dao: DAO) : Loader<Long, DimensaoModalidadeAD> {

    /**
     * Ids are matched in one query and the rows are indexed by id. An id with no row leaves no
     * entry behind.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoModalidadeAD> =
        dao.queryFactory()
            .selectFrom(QDimensaoModalidadeAD.dimensaoModalidadeAD)
            .where(QDimensaoModalidadeAD.dimensaoModalidadeAD.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
