/*
 * A batch loader that finds the evaluation records of many professional attendances.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacao
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacao.evolucaoAvaliacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The evaluation section of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class EvolucaoAvaliacaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, EvolucaoAvaliacao?> {

    /**
     * The value type allows null, but associateBy puts in only rows that were found. An attendance
     * with no evaluation gets no entry at all.
     */
    override fun execute(keys: Set<Long>): Map<Long, EvolucaoAvaliacao?> =
        dao.queryFactory().selectFrom(evolucaoAvaliacao)
            .where(evolucaoAvaliacao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
