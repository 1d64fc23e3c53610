/*
 * Loads EvolucaoSubjetivoCiap rows for a batch of atendimentoProfissional ids through one IN query
 * and returns them grouped by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoSubjetivoCiap
import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivoCiap
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoSubjetivoCiapByAtendProfIdLoader(val dao: DAO) : Loader<Long, List<EvolucaoSubjetivoCiap>> {

    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoSubjetivoCiap>> {
        val list = dao.queryFactory()
            .selectFrom(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap)
            .where(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap.atendimentoProfissional().id.`in`(keys))
            .fetch()
        // The grouping key is the same property used in the filter, so every returned key is one
        // of the requested ids, and ids with no rows are absent.
        return list.groupBy { it.atendimentoProfissional.id }
    }

}
