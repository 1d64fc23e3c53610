/*
 * Batch-loads UnificacaoBase rows for a set of ids with one IN query and returns them keyed by id,
 * as the Loader contract requires; an id with no matching row is simply absent from the returned
 * map.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.command

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unificacaobase.UnificacaoBase
import br.ufsc.bridge.pec.model.unificacaobase.q4.QUnificacaoBase
import org.springframework.stereotype.Component

@Component
class UnificacaoBaseLoader(
    private val dao: DAO
) : Loader<Long, UnificacaoBase> {
    override fun execute(keys: Set<Long>): Map<Long, UnificacaoBase> {
        val list = dao.queryFactory()
            .selectFrom(QUnificacaoBase.unificacaoBase)
            .where(QUnificacaoBase.unificacaoBase.id.`in`(keys))
            .fetch()

        return list.associateBy { it.id }
    }

}
