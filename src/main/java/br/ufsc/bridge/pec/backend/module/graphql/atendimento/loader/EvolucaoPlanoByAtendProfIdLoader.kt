/*
 * A batch loader that finds the plan records of many professional attendances.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoPlano
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlano.evolucaoPlano
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The plan section of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class EvolucaoPlanoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, EvolucaoPlano?> {

    /**
     * The value type allows null, but associateBy puts in only rows that were found. An attendance
     * with no plan gets no entry at all.
     */
    override fun execute(keys: Set<Long>): Map<Long, EvolucaoPlano?> =
        dao.queryFactory().selectFrom(evolucaoPlano)
            .where(evolucaoPlano.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
