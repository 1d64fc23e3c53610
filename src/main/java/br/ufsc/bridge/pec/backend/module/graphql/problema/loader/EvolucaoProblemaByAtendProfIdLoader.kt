/*
 * Batch-loads problem evolutions for a set of professional attendances with one query, then splits
 * them by attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.problema.loader

import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao.problemaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component
import java.util.function.Supplier

/**
 * The problem evolutions recorded in each atendimento profissional, in the order they were
 * saved; an attendance without any gets an empty list.
 */
@Component
class EvolucaoProblemaByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<ProblemaEvolucao>> {

    /**
     * Ordering by id before groupBy is what keeps each list in save order, because groupBy keeps
     * the order in which rows arrive.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<ProblemaEvolucao>> =
        dao.queryFactory().selectFrom(problemaEvolucao)
            .where(problemaEvolucao.atendimentoProfissional().id.`in`(keys))
            .orderBy(problemaEvolucao.id.asc())
            .fetch()
            .groupBy { it.atendimentoProfissional.id }

    /**
     * Attendances with no evolution are missing from the grouped map, and this supplies their
     * empty list.
     */
    override fun getEmptyValue(): Supplier<List<ProblemaEvolucao>> = Supplier { emptyList() }
}
