/*
 * Batch-loads vaccination records in one query and keys each record by the id of its professional
 * attendance rather than by its own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import org.springframework.stereotype.Component

@Component
class VacinacaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, Vacinacao> {
    override fun execute(keys: Set<Long>): Map<Long, Vacinacao> {
        // Keys with no record get no map entry, and when two records share an attendance id,
        // associateBy keeps the one fetched last.
        return dao.queryFactory()
            .selectFrom(QVacinacao.vacinacao)
            .where(QVacinacao.vacinacao.atendProf().id.`in`(keys))
            .fetch()
            .associateBy { it.atendProf.id }
    }
}
