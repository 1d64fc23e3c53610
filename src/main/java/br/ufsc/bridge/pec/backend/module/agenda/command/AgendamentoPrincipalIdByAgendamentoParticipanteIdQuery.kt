/*
 * Looks up the host booking id linked to a guest booking id in a shared consultation.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado

import org.springframework.stereotype.Repository

/**
 * A host's own booking, or a plain booking, matches no participant column and gives null.
 * fetchFirst keeps one row if several links share the guest.
 */
@Repository
class AgendamentoPrincipalIdByAgendamentoParticipanteIdQuery(private val dao: DAO) {

    /**
     * The host's booking of a shared consultation whose guest booking is the given one; null for any other booking.
     */
    fun execute(agendamentoParticipanteId: Long): Long? =
        dao.queryFactory().select(qCompartilhado.agendamentoPrincipal().id)
            .from(qCompartilhado)
            .where(qCompartilhado.agendamentoParticipante().id.eq(agendamentoParticipanteId))
            .fetchFirst()
}
