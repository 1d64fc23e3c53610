/*
 * Reports, for a batch of professional attendance ids, whether each has at least one medication
 * prescription row, with one query over the batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasPrescricaoByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val receitas = dao.queryFactory()
            .selectFrom(QReceitaMedicamento.receitaMedicamento)
            .where(QReceitaMedicamento.receitaMedicamento.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // Keyed by the attendance id, so three prescription rows for id 5 still give a single
        // entry, {5=true}.
        val result = receitas.associateBy(
            { it.atendimentoProfissional.id },
            { keys.contains(it.atendimentoProfissional.id) }
        ).toMutableMap()

        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
