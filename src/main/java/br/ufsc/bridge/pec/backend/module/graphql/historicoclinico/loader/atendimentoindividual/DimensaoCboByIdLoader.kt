/*
 * Resolves a set of DimensaoCbo ids to their rows in one query for the individual attendance
 * history.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import org.springframework.stereotype.Component

@Component
class DimensaoCboByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCbo> {

    /**
     * Only ids found in the table come back as keys. The loader adds no placeholder for the rest.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCbo> =
        dao.queryFactory()
            .selectFrom(QDimensaoCbo.dimensaoCbo)
            .where(QDimensaoCbo.dimensaoCbo.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
