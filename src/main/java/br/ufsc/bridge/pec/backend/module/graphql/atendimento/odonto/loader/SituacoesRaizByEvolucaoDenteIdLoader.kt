/*
 * Batch-loads, for a set of dental evolution ids, the root situations recorded for each one,
 * limited to the ids returned by SituacaoRaizEnum.getProblemasExclusivosRaizAsId(). A single query
 * joins the link rows to the root situation rows, and the flat result is then grouped in memory by
 * evolution id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QEvolucaoDenteSituacaoRaiz.evolucaoDenteSituacaoRaiz as qEvolucaoDenteSituacaoRaiz
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaizEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.q4.QSituacaoRaiz.situacaoRaiz as qSituacaoRaiz
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class SituacoesRaizByEvolucaoDenteIdLoader(val dao: DAO) : Loader<Long, List<SituacaoRaizEnum>> {

    @Suppress("MaxLineLength")
    override fun execute(keys: MutableSet<Long>): Map<Long, List<SituacaoRaizEnum>> {
        // Only root situations that are exclusive to the root are returned.
        val query = dao.queryFactory()
            .select(qEvolucaoDenteSituacaoRaiz.evolucaoDente().id, qSituacaoRaiz)
            .from(qEvolucaoDenteSituacaoRaiz)
            .join(qSituacaoRaiz)
            .on(qEvolucaoDenteSituacaoRaiz.situacaoRaiz().id.eq(qSituacaoRaiz.id))
            .where(qEvolucaoDenteSituacaoRaiz.evolucaoDente().id.`in`(keys))
            .where(qSituacaoRaiz.id.`in`(SituacaoRaizEnum.getProblemasExclusivosRaizAsId()))
            .fetch()

        // Within each list, groupBy keeps the order in which the query returned the rows. An
        // evolution id with no matching rows gets no map entry at all, not an empty list, so
        // callers must handle a missing key.
        return query
            .groupBy({ it[qEvolucaoDenteSituacaoRaiz.evolucaoDente().id]!! }) { it[qSituacaoRaiz]!!.situacaoRaizEnum }
    }
}
