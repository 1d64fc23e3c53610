/*
 * Batch-loads lotações by id for the GraphQL fields that reference them.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Component

/**
 * The map is keyed by each loaded entity's own id. Every key it holds was therefore among the
 * requested ones.
 */
@Component
class LotacaoByIdLoader(private val dao: DAO) : Loader<Long, Lotacao> {

    /**
     * One query for all the ids; an id with no lotação gets no entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, Lotacao> =
        dao.queryFactory()
            .selectFrom(QLotacao.lotacao)
            .where(QLotacao.lotacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
