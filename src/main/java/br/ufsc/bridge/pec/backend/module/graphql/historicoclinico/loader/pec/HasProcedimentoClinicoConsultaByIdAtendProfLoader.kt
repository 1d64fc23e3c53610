/*
 * Reports, for a batch of professional attendance ids, whether each has at least one CIAP plan
 * evolution row, with one batch query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasProcedimentoClinicoConsultaByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val evolucoes = dao.queryFactory()
            .selectFrom(QEvolucaoPlanoCiap.evolucaoPlanoCiap)
            .where(QEvolucaoPlanoCiap.evolucaoPlanoCiap.atendimentoProfissional().id.`in`(keys))
            .fetch()

        val result = evolucoes.associateBy(
            { it.atendimentoProfissional.id },
            { keys.contains(it.atendimentoProfissional.id) }
        ).toMutableMap()

        // Filling misses with false gives every key an entry: keys {7,8} with rows only for 8
        // return {8=true, 7=false}.
        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
