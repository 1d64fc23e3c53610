/*
 * Loads problem evolutions for a set of unique problem codes and returns them grouped by that
 * code. execute builds one query, lets the joinAtendimentoProfissional extension add the
 * professional attendance join, then groups the rows in memory.
 */
package br.ufsc.bridge.pec.backend.module.problema.command.query

import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao.problemaEvolucao
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class ProblemaEvolucoesByCoUnicoQuery(
    private val dao: DAO
) {

    fun execute(
        keys: Set<Long>,
        fetchAtendimentoProfissional: Boolean = false
    ): Map<Long, List<ProblemaEvolucao>> {
        // Empty keys return at once without querying; keys with no matching evolution are simply
        // absent from the result map.
        if (keys.isEmpty()) return emptyMap()

        val query = dao.queryFactory()
            .selectFrom(problemaEvolucao)
            .where(problemaEvolucao.coUnicoProblema.`in`(keys))
            .orderBy(problemaEvolucao.codigoSequencialEvolucao.desc())

        query.joinAtendimentoProfissional(fetchAtendimentoProfissional)

        // groupBy keeps the query order, so each list runs from the highest sequence number down.
        return query.fetch()
            .groupBy { it.coUnicoProblema }
    }

    private fun JPAQuery<ProblemaEvolucao>.joinAtendimentoProfissional(
        fetch: Boolean
    ) {
        // Both branches are inner joins, so evolutions without a linked professional attendance
        // are dropped either way; only the fetch branch loads it eagerly.
        if (fetch) {
            innerJoin(
                problemaEvolucao.atendimentoProfissional(),
                atendimentoProfissional
            ).fetchJoin()
        } else {
            innerJoin(atendimentoProfissional).on(
                atendimentoProfissional.id.eq(problemaEvolucao.atendimentoProfissional().id)
            )
        }
    }
}
