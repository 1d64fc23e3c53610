/*
 * Fetches vaccination records for a batch of vaccination ids in one query and groups them by
 * parent vaccination id, returning one list per id that has records.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import org.springframework.stereotype.Component

@Component
class VacinasPecByVacinacaoIdLoader(
    private val dao: DAO,
) : Loader<Long, List<RegistroVacinacao>> {
    /**
     * A key without records is absent from the map rather than mapped to an empty list, since
     * groupBy only sees fetched rows.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<RegistroVacinacao>> {
        return dao.queryFactory()
            .selectFrom(QRegistroVacinacao.registroVacinacao)
            .where(QRegistroVacinacao.registroVacinacao.vacinacao().id.`in`(keys))
            .fetch()
            .groupBy { it.vacinacao.id }
    }
}
