/*
 * Fetches, in one query, the food-origin types linked to each given street-situation id and groups
 * them by that id, reading the relation table joined to the type table.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.TipoOrigemAlimentacao
import br.ufsc.bridge.pec.model.cidadao.q4.QRLSituacaoDeRuaOrigemAlimentacao.rLSituacaoDeRuaOrigemAlimentacao as qRLSituacaoDeRuaOrigemAlimentacao
import br.ufsc.bridge.pec.model.cidadao.q4.QTipoOrigemAlimentacao.tipoOrigemAlimentacao as qTipoOrigemAlimentacao

import org.springframework.stereotype.Repository

@Repository
class TiposOrigemAlimentacaoBySituacaoRuaIdsQuery(private val dao: DAO) {

    fun execute(situacaoRuaIds: Set<Long>): Map<Long, List<TipoOrigemAlimentacao>> =
        dao.queryFactory().query()
            .select(
                qRLSituacaoDeRuaOrigemAlimentacao.situacaoRua().id,
                qTipoOrigemAlimentacao
            ).from(qRLSituacaoDeRuaOrigemAlimentacao)
            .join(qTipoOrigemAlimentacao)
            .on(qTipoOrigemAlimentacao.id.eq(qRLSituacaoDeRuaOrigemAlimentacao.tipoOrigemAlimentacao().id))
            .where(qRLSituacaoDeRuaOrigemAlimentacao.situacaoRua().id.`in`(situacaoRuaIds))
            .fetch().groupBy(
                { (it.get(qRLSituacaoDeRuaOrigemAlimentacao.situacaoRua().id)!!.toLong()) },
                { it.get(qTipoOrigemAlimentacao)!! }
            )
}
