/*
 * Clears the video-call link on the shared consultation rows whose main booking is the given one,
 * using a bulk update. It returns the number of rows changed, which is zero when none match. The
 * video call entity itself is not touched by this update.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado
import br.ufsc.bridge.pec.model.videochamada.Videochamada

import org.springframework.stereotype.Repository

@Repository
class RemoverVideochamadaAgendamentoCompartilhadoUpdate(private val dao: DAO) {

    /**
     * Detaches the video call from the shared consultation whose host booking is the given one.
     */
    fun execute(agendamentoPrincipalId: Long): Long =
        dao.queryFactory().update(qCompartilhado)
            .setNull(qCompartilhado.videochamada())
            .where(qCompartilhado.agendamentoPrincipal().id.eq(agendamentoPrincipalId))
            .execute()
}
