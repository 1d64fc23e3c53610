/*
 * Batch-loads observation care plans for a set of professional observation ids with a single query
 * and returns them grouped by that id, so many ids resolve at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoPlanoCuidado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PlanosDeCuidadoByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, List<AtendObservacaoPlanoCuidado>> {

    /**
     * An id with no matching care plan gets no map entry rather than an empty list.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<AtendObservacaoPlanoCuidado>> {
        val planoCuidado = QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado
        // Sorting by dataDescricao before groupBy keeps each id's list in ascending order, because
        // groupBy preserves input order.
        return dao.queryFactory()
            .select(planoCuidado)
            .from(planoCuidado)
            .where(planoCuidado.atendProfissionalObservacao().id.`in`(keys))
            .orderBy(planoCuidado.dataDescricao.asc())
            .fetch()
            .groupBy { it.atendProfissionalObservacao.id }
    }
}
