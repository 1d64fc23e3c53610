/*
 * Reports, for a batch of professional attendance ids, whether each requested at least one exam,
 * matching on the requesting attendance rather than the result one, with one query for the batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasExameSolicitacaoByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val exames = dao.queryFactory()
            .selectFrom(QExameRequisitado.exameRequisitado)
            .where(QExameRequisitado.exameRequisitado.atendimentoProfissionalSolicitacao().id.`in`(keys))
            .fetch()

        // Values are always true: every fetched row's id already came from keys, and several exams
        // for one attendance merge into one entry.
        val result = exames.associateBy(
            { it.atendimentoProfissionalSolicitacao.id },
            { keys.contains(it.atendimentoProfissionalSolicitacao.id) }
        ).toMutableMap()

        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
