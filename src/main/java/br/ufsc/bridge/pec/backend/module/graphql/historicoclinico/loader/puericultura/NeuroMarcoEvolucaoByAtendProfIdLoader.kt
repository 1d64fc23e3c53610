/*
 * Batch-loads NeuroMarcoEvolucao rows for the requested atendimentoProfissional ids in one query
 * and groups them per attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoEvolucao
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoEvolucao.neuroMarcoEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroMarcoEvolucaoByAtendProfIdLoader(
    private val dao: DAO
): Loader<Long, List<NeuroMarcoEvolucao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<NeuroMarcoEvolucao>> {
        // Duplicate rows for an id end up together in its list, and ids without rows are simply
        // missing from the map.
        return dao.queryFactory()
            .selectFrom(neuroMarcoEvolucao)
            .where(neuroMarcoEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
    }

}
