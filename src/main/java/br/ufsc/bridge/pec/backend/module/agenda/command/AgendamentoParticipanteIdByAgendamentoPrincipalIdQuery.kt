/*
 * Looks up the guest booking id linked to a host booking id in a shared consultation.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado

import org.springframework.stereotype.Repository

/**
 * A guest's own booking, or a plain booking, matches no principal column and gives null.
 * fetchFirst keeps one row if several links share the host.
 */
@Repository
class AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery(private val dao: DAO) {

    /**
     * The guest's booking of a shared consultation whose host booking is the given one; null for any other booking.
     */
    fun execute(agendamentoPrincipalId: Long): Long? =
        dao.queryFactory().select(qCompartilhado.agendamentoParticipante().id)
            .from(qCompartilhado)
            .where(qCompartilhado.agendamentoPrincipal().id.eq(agendamentoPrincipalId))
            .fetchFirst()
}
