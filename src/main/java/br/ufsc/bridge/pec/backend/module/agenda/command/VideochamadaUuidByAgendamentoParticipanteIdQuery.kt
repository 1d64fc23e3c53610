/*
 * Finds the uuid of the video call linked to the shared scheduling record whose participant
 * scheduling has the given id.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada

import org.springframework.stereotype.Repository

@Repository
class VideochamadaUuidByAgendamentoParticipanteIdQuery(private val dao: DAO) {

    /**
     * The inner join drops records without a video call, so such ids yield null, and several
     * matches make fetchOne throw.
     */
    fun execute(
        agendamentoParticipanteId: Long
    ): String? =
        dao.queryFactory().select(QVideochamada.videochamada.uuid)
            .from(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .innerJoin(QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada(), QVideochamada.videochamada)
            .where(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id.eq(agendamentoParticipanteId))
            .fetchOne()

}
