/*
 * Deletes links between a professional attendance and condutas, restricted to the given conduta
 * ids.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Unlinks the given condutas from a professional attendance (a bulk delete).
 */
@Repository
class RlAtendProfCondutaByAtendimentoProfissionalIdDelete(
    private val dao: DAO,
) {
    /**
     * Both conditions must hold, so condutas that are not listed stay linked. The return value is
     * the number of rows removed.
     */
    fun execute(atendimentoProfissionalId: Long, condutasIds: Collection<Long>): Long {
        val rlAtendProfConduta = QRlAtendProfConduta.rlAtendProfConduta
        return dao.queryFactory().delete(rlAtendProfConduta)
            .where(
                rlAtendProfConduta.atendimentoProfissional().id.eq(atendimentoProfissionalId)
                    .and(rlAtendProfConduta.conduta().id.`in`(condutasIds))
            )
            .execute()
    }
}
