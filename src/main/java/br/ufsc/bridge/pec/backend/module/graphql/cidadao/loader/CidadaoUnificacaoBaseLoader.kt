/*
 * Batch-loads, with one query over the citizen-to-unification link, the id of the base unification
 * each requested citizen is linked to, returned as a string.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unificacaobase.q4.QCidadaoUnificacaoBase.cidadaoUnificacaoBase

import org.springframework.stereotype.Component

/**
 * The unification of bases that each citizen came in by (its id); citizens of this base give no entry.
 */
@Component
class CidadaoUnificacaoBaseLoader(private val dao: DAO) : Loader<Long, String> {
    /**
     * Columns are read by position: index 0 is the citizen id and index 1 is the unification id,
     * turned into its decimal text. A citizen linked on two rows keeps the last row fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, String> =
        dao.queryFactory()
            .select(cidadaoUnificacaoBase.cidadao().id, cidadaoUnificacaoBase.unificacaoBase().id)
            .from(cidadaoUnificacaoBase)
            .where(cidadaoUnificacaoBase.cidadao().id.`in`(keys))
            .fetch()
            .associate { it.get(0, Long::class.java)!! to it.get(1, Long::class.java).toString() }
}
