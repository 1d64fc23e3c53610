/*
 * Fetches the vaccine rows for a batch of vaccination fact ids in a single query, then groups them
 * by the id of their parent fact so each key maps to its own list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina
import org.springframework.stereotype.Component

@Component
class VacinasByFatoVacinacaoIdLoader(
    private val dao: DAO,
) : Loader<Long, List<FatoVacinacaoVacina>> {
    /**
     * A key with no matching rows gets no map entry, because groupBy only creates groups for ids
     * found in the results.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<FatoVacinacaoVacina>> {
        return dao.queryFactory()
            .selectFrom(QFatoVacinacaoVacina.fatoVacinacaoVacina)
            .where(QFatoVacinacaoVacina.fatoVacinacaoVacina.fatoVacinacao().id.`in`(keys))
            .fetch()
            .groupBy { it.fatoVacinacao.id }
    }
}
