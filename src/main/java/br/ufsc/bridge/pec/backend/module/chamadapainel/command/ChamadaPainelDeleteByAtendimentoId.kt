/*
 * Deletes, in one bulk statement, every panel call whose attendance has the given id; an id with
 * no calls is not an error.
 */
package br.ufsc.bridge.pec.backend.module.chamadapainel.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.chamadapainel.q4.QChamadaPainel

import org.springframework.stereotype.Repository

/**
 * Removes the panel calls of an attendance.
 */
@Repository
class ChamadaPainelDeleteByAtendimentoId(
    private val dao: DAO,
) {
    fun execute(atendimentoId: Long) {
        val chamada = QChamadaPainel.chamadaPainel
        dao.queryFactory().delete(chamada).where(chamada.atendimento().id.eq(atendimentoId)).execute()
    }
}
