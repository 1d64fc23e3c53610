/*
 * Bulk-updates the flag that records whether a booking's citizen e-mail was sent.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado

import org.springframework.stereotype.Repository

/**
 * The count is 0 when the id matches no booking; the flag is written whether or not it changes.
 */
@Repository
class AgendamentoEnviouEmailCidadaoUpdate(private val dao: DAO) {

    /**
     * Records whether the citizen was e-mailed about the booking; gives how many bookings changed.
     */
    fun execute(agendadoId: Long, enviouEmailCidadao: Boolean): Long =
        dao.queryFactory().update(qAgendado)
            .set(qAgendado.enviouEmailCidadao, enviouEmailCidadao)
            .where(qAgendado.id.eq(agendadoId))
            .execute()
}
