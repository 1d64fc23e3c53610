/*
 * Turns a set of ids into FatoVacinacao entities with a single Querydsl query that filters on id
 * in the given keys, then indexes the fetched rows by their own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao.fatoVacinacao
import org.springframework.stereotype.Component

@Component
class FatoVacinacaoByIdLoader(
    private val dao: DAO
) : Loader<Long, FatoVacinacao> {

    /**
     * An id with no matching row is simply absent from the map; if two fetched rows shared an id,
     * associateBy would keep the later one.
     */
    override fun execute(keys: Set<Long>): Map<Long, FatoVacinacao> =
        dao.queryFactory()
            .selectFrom(fatoVacinacao)
            .where(fatoVacinacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
