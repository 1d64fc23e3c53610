/*
 * Fetches, in one query, the hygiene-access types linked to each given street-situation id and
 * groups them by that id, reading the relation table left-joined to the type table.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.TipoAcessoHigienePessoal
import br.ufsc.bridge.pec.model.cidadao.q4.QRLSituacaoDeRuaHigienePessoal.rLSituacaoDeRuaHigienePessoal as qRLSituacaoDeRuaHigienePessoal
import br.ufsc.bridge.pec.model.cidadao.q4.QTipoAcessoHigienePessoal.tipoAcessoHigienePessoal as qTipoAcessoHigienePessoal

import org.springframework.stereotype.Repository

@Repository
class TipoAcessosHigienePessoalBySituacaoRuaIdsQuery(private val dao: DAO) {

    /**
     * Each result row is one relation link. groupBy keeps row order within each list, and an id
     * with no links gets no key at all rather than an empty list.
     */
    fun execute(situacaoRuaIds: Set<Long>): Map<Long, List<TipoAcessoHigienePessoal>> =
        dao.queryFactory().query()
            .select(
                qRLSituacaoDeRuaHigienePessoal.situacaoRua().id,
                qTipoAcessoHigienePessoal
            ).from(qRLSituacaoDeRuaHigienePessoal)
            .leftJoin(qTipoAcessoHigienePessoal)
            .on(qTipoAcessoHigienePessoal.id.eq(qRLSituacaoDeRuaHigienePessoal.tipoAcessoHigienePessoal().id))
            .where(qRLSituacaoDeRuaHigienePessoal.situacaoRua().id.`in`(situacaoRuaIds))
            .fetch().groupBy(
                { (it.get(qRLSituacaoDeRuaHigienePessoal.situacaoRua().id)!!.toLong()) },
                { it.get(qTipoAcessoHigienePessoal)!! }
            )
}
