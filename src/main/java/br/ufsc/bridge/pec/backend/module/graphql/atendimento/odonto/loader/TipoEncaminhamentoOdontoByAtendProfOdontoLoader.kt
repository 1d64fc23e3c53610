/*
 * Batch-loads the referral types for each dental professional attendance id in the key set. The
 * link entity is joined through its tipoEncamOdonto association, aliased as qTipoEncamOdonto, and
 * only the tipoEncaminhamento enum column is selected, so each row already holds the final value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdontoTipoEncaminhamento as qAtendimentoProfissionalOdontoTipoEncaminhamento
import br.gov.bradebex.esus.model.res.odonto.q4.QTipoEncamOdonto.tipoEncamOdonto as qTipoEncamOdonto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class TipoEncaminhamentoOdontoByAtendProfOdontoLoader(private val dao: DAO) :
    Loader<Long, List<TipoEncaminhamentoOdontoDbEnum>> {

    override fun execute(keys: MutableSet<Long>): Map<Long, List<TipoEncaminhamentoOdontoDbEnum>> = dao.queryFactory()
        .select(qAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdonto().id, qTipoEncamOdonto.tipoEncaminhamento)
        .from(qAtendimentoProfissionalOdontoTipoEncaminhamento)
        .join(qAtendimentoProfissionalOdontoTipoEncaminhamento.tipoEncamOdonto(), qTipoEncamOdonto)
        .where(qAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdonto().id.`in`(keys))
        .orderBy(qAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdonto().id.asc())
        .fetch()
        .groupBy({ it[qAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdonto().id]!! }) { it[qTipoEncamOdonto.tipoEncaminhamento]!! }
}
