/*
 * Loads EstrategiaVacinacao entities for many ids at once: one Querydsl select restricted to id in
 * keys, fetched as a list and turned into a map keyed by each entity's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao.estrategiaVacinacao
import org.springframework.stereotype.Component

@Component
class EstrategiaVacinacaoByIdLoader(
    private val dao: DAO
) : Loader<Long, EstrategiaVacinacao> {
    /**
     * The map holds only ids that matched a row, so a caller must expect fewer entries than keys,
     * and a later row with a repeated id would overwrite the earlier one.
     */
    override fun execute(keys: Set<Long>): Map<Long, EstrategiaVacinacao> =
        dao.queryFactory()
            .selectFrom(estrategiaVacinacao)
            .where(estrategiaVacinacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
