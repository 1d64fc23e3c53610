/*
 * Finds the shared-consultation link that a booking belongs to, from either end.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.AgendamentoCompartilhado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado

import org.springframework.stereotype.Repository

/**
 * The booking is matched as principal or participant in one OR. fetchFirst gives null when no link
 * exists, and one arbitrary row when several match.
 */
@Repository
class AgendamentoCompartilhadoByAgendadoIdQuery(private val dao: DAO) {

    /**
     * The shared consultation that the booking is either side of; none for a plain booking.
     */
    fun execute(agendadoId: Long): AgendamentoCompartilhado? =
        dao.queryFactory().selectFrom(qCompartilhado)
            .where(qCompartilhado.agendamentoPrincipal().id.eq(agendadoId).or(qCompartilhado.agendamentoParticipante().id.eq(agendadoId)))
            .fetchFirst()
}
