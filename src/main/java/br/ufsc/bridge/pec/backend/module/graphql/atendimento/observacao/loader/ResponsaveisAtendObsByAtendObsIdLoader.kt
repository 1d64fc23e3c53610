/*
 * Batch-loads observation responsibles for a set of observation ids in one query and groups them
 * by observation id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ResponsaveisAtendObsByAtendObsIdLoader(
    private val dao: DAO,
) : Loader<Long, List<AtendObservacaoResponsavel>> {

    /**
     * An id with no responsible is absent from the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<AtendObservacaoResponsavel>> {
        val responsavel = QAtendObservacaoResponsavel.atendObservacaoResponsavel
        // Without an orderBy, the order inside each list follows the database result, and toLong()
        // turns the grouping id into the map's Long key type.
        return dao.queryFactory()
            .selectFrom(responsavel)
            .where(responsavel.atendimentoObservacao().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoObservacao.id.toLong() }
    }
}
