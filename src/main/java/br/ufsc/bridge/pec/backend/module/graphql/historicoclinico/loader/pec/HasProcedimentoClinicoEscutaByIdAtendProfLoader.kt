/*
 * Reports, for a batch of professional attendance ids, whether each has at least one attendance
 * procedure row, using one query for the batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasProcedimentoClinicoEscutaByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val procedimentos = dao.queryFactory()
            .selectFrom(QAtendimentoProcedimento.atendimentoProcedimento)
            .where(QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // The value lambda always yields true, because each fetched row's attendance id passed the
        // in(keys) filter; duplicate rows merge into one entry.
        val result = procedimentos.associateBy(
            { it.atendimentoProfissional.id },
            { keys.contains(it.atendimentoProfissional.id) }
        ).toMutableMap()

        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
