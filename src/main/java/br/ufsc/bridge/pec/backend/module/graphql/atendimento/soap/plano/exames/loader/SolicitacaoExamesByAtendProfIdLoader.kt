/*
 * Batch loader that lists the exam requests of each atendimento profissional, loading all keys in
 * one query and grouping the rows in memory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame.requisicaoExame
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component
import java.util.function.Supplier

/**
 * The exam requests made in each atendimento profissional; an attendance without any gets an empty list.
 */
@Component
class SolicitacaoExamesByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<RequisicaoExame>> {

    /**
     * Sorting by id before groupBy keeps each list in id order, since groupBy preserves encounter
     * order. Only keys with at least one request get an entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<RequisicaoExame>> =
        dao.queryFactory().selectFrom(requisicaoExame)
            .where(requisicaoExame.atendimentoProfissional().id.`in`(keys))
            .orderBy(requisicaoExame.id.asc())
            .fetch()
            .groupBy { it.atendimentoProfissional.id }

    /**
     * Supplies the empty list used as the value for a key that has no rows in the grouped map.
     */
    override fun getEmptyValue(): Supplier<List<RequisicaoExame>> = Supplier { emptyList() }
}
