/*
 * Deletes every draft row linked to the given professional attendance id with one bulk delete and
 * returns the affected-row count, which is zero when no draft exists.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command

import br.gov.bradebex.esus.model.res.q4.QRascunhoAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AtendimentoProfissionalRascunhoDelete(
    private val dao: DAO
) {
    /**
     * The draft save command calls this before each insert.
     */
    fun execute(atendimentoProfissionalId: Long): Long {
        return dao.queryFactory()
            .delete(QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional)
            .where(
                QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional.atendimentoProfissional().id.eq(
                    atendimentoProfissionalId
                )
            )
            .execute()
    }
}
