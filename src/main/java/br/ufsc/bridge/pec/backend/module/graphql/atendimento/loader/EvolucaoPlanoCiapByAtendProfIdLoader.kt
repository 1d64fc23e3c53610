/*
 * Loads EvolucaoPlanoCiap rows for a batch of atendimentoProfissional ids with one IN query and
 * returns them grouped per id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoPlanoCiapByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<EvolucaoPlanoCiap>> {

    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoPlanoCiap>> {
        val list = dao.queryFactory()
            .selectFrom(QEvolucaoPlanoCiap.evolucaoPlanoCiap)
            .where(QEvolucaoPlanoCiap.evolucaoPlanoCiap.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // For example, keys {5, 6} with rows for 5 and 6 give {5=[...], 6=[...]}, while a key
        // without rows is simply absent and each list keeps the fetched order.
        return list.groupBy { it.atendimentoProfissional.id }
    }

}
