/*
 * Batch-loads DimensaoCuidador rows by id for the eligibility history, in one query per set of
 * keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCuidador
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCuidador
import org.springframework.stereotype.Component

@Component
class DimensaoCuidadorByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCuidador> {

    /**
     * Entries are keyed by each row's own id. Requested ids without a row are missing from the
     * result.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCuidador> =
        dao.queryFactory()
            .selectFrom(QDimensaoCuidador.dimensaoCuidador)
            .where(QDimensaoCuidador.dimensaoCuidador.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
