/*
 * Batch-loads DimensaoCatmat rows by id with a single query per batch of keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCatmat
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCatmat
import org.springframework.stereotype.Component

@Component
class DimensaoCatmatByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCatmat> {

    /**
     * Each entry is keyed by the id read back from its row. An id absent from the table is absent
     * from the map, not mapped to null.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCatmat> =
        dao.queryFactory()
            .selectFrom(QDimensaoCatmat.dimensaoCatmat)
            .where(QDimensaoCatmat.dimensaoCatmat.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
