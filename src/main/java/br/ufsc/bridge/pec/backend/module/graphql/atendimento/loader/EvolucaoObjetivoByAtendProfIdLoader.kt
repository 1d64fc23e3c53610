/*
 * A batch loader that finds the objective records of many professional attendances.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoObjetivo
import br.gov.bradebex.esus.model.res.q4.QEvolucaoObjetivo.evolucaoObjetivo
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The objective section of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class EvolucaoObjetivoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, EvolucaoObjetivo?> {

    /**
     * The value type allows null, but associateBy puts in only rows that were found. An attendance
     * with no objective gets no entry at all.
     */
    override fun execute(keys: Set<Long>): Map<Long, EvolucaoObjetivo?> =
        dao.queryFactory().selectFrom(evolucaoObjetivo)
            .where(evolucaoObjetivo.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
