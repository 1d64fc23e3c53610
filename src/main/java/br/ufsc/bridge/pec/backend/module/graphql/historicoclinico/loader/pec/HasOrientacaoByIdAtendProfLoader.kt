/*
 * Reports, for a batch of professional attendance ids, whether each has at least one orientation
 * row, with one query for the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QOrientacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasOrientacaoByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val orientacoes = dao.queryFactory()
            .selectFrom(QOrientacao.orientacao)
            .where(QOrientacao.orientacao.atendimentoProfissional().id.`in`(keys))
            .fetch()

        val result = orientacoes.associateBy(
            { it.atendimentoProfissional.id },
            { keys.contains(it.atendimentoProfissional.id) }
        ).toMutableMap()

        // Ids absent from the query result are filled with false after the map is built; true
        // entries come only from fetched rows.
        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
