/*
 * Finds the uuid of the video call linked to a shared scheduling record whose main or participant
 * scheduling has the given id. It reaches the video call through an inner join.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada

import org.springframework.stereotype.Repository

@Repository
class VideochamadaUuidByAgendadoIdQuery(private val dao: DAO) {

    /**
     * Returns null when nothing matches. fetchOne throws if the id matches several shared records,
     * for example as main in one and participant in another.
     */
    fun execute(agendadoId: Long): String? =
        dao.queryFactory().select(QVideochamada.videochamada.uuid)
            .from(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .join(
                QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada(),
                QVideochamada.videochamada
            )
            .where(
                QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.eq(agendadoId).or(
                    QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id.eq(agendadoId)
                )
            )
            .fetchOne()

}
