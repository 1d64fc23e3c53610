/*
 * Loads every NeuroFatorRiscoEvolucao belonging to the given atendimentoProfissional ids with one
 * IN query and buckets them per attendance id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoEvolucao
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.q4.QNeuroFatorRiscoEvolucao.neuroFatorRiscoEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroFatorRiscoEvolucaoByAtendProfIdLoader(
    private val dao: DAO
): Loader<Long, List<NeuroFatorRiscoEvolucao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<NeuroFatorRiscoEvolucao>> {
        // Ids with no matching rows get no map entry, and each list keeps the order in which the
        // rows came back.
        return dao.queryFactory()
            .selectFrom(neuroFatorRiscoEvolucao)
            .where(neuroFatorRiscoEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
    }

}
