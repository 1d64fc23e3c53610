/*
 * Loads the CdsConduta entities linked to one atendimento profissional through its
 * RlAtendProfConduta rows, optionally narrowed to a set of referral types.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.gov.bradebex.esus.model.res.CdsConduta
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoIndividualDbEnum
import br.gov.bradebex.esus.model.res.q4.QCdsConduta
import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class CondutasByAtendimentoProfissionalIdQuery(private val dao: DAO) {

    fun execute(
        atendProfId: Long,
        tipos: Set<TipoEncaminhamentoIndividualDbEnum> = emptySet(),
    ): List<CdsConduta> {
        // The join maps each link row to its conduta entity; the atendimento id condition is
        // always applied, and the tipos, converted to their ids, are handed to isNotEmpty to build
        // the IN restriction on conduta id that is combined with it by and.
        return dao.queryFactory().select(QCdsConduta.cdsConduta)
            .from(QRlAtendProfConduta.rlAtendProfConduta)
            .join(QRlAtendProfConduta.rlAtendProfConduta.conduta(), QCdsConduta.cdsConduta)
            .where(
                QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id.eq(atendProfId).and(
                    tipos.isNotEmpty() { QRlAtendProfConduta.rlAtendProfConduta.conduta().id.`in`(it.map(TipoEncaminhamentoIndividualDbEnum::getId)) }

            ))
            .fetch()
    }

}
