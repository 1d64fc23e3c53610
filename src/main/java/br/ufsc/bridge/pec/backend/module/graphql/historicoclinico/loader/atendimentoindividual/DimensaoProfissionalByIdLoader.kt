/*
 * Fetches DimensaoProfissional rows for a whole set of ids at once, in a single query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import org.springframework.stereotype.Component

@Component
class DimensaoProfissionalByIdLoader(private val dao: DAO) : Loader<Long, DimensaoProfissional> {

    /**
     * Each fetched row is indexed by its id. Requested ids that match nothing get no entry in the
     * map.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoProfissional> =
        dao.queryFactory()
            .selectFrom(QDimensaoProfissional.dimensaoProfissional)
            .where(QDimensaoProfissional.dimensaoProfissional.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
