/*
 * Reports, for a batch of professional attendance ids, whether each has at least one requested
 * exam that names it as the result attendance, using one query for the batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasExameResultadoByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val exames = dao.queryFactory()
            .selectFrom(QExameRequisitado.exameRequisitado)
            .where(QExameRequisitado.exameRequisitado.atendimentoProfissionalResultado().id.`in`(keys))
            .fetch()

        val result = exames.associateBy(
            { it.atendimentoProfissionalResultado.id },
            { keys.contains(it.atendimentoProfissionalResultado.id) }
        ).toMutableMap()

        // Ids with no matching exam get false, so the map ends with exactly one entry for each
        // requested key.
        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
