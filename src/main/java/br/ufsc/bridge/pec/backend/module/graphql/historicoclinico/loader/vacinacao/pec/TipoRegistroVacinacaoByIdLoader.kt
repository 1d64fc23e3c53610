/*
 * Resolves TipoRegistroVacinacao entities for a set of ids with a single Querydsl select
 * restricted to id in keys, then indexes the fetched list by each entity's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QTipoRegistroVacinacao.tipoRegistroVacinacao
import org.springframework.stereotype.Component

@Component
class TipoRegistroVacinacaoByIdLoader(
    private val dao: DAO
) : Loader<Long, TipoRegistroVacinacao> {
    /**
     * Callers get entries only for ids that exist; an absent id has no entry rather than a null
     * value, and a duplicate id keeps its last fetched row.
     */
    override fun execute(keys: Set<Long>): Map<Long, TipoRegistroVacinacao> =
        dao.queryFactory()
            .selectFrom(tipoRegistroVacinacao)
            .where(tipoRegistroVacinacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
