/*
 * Cancels bookings in one bulk update, which also reflags their online-agenda sync state in the
 * same statement.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.SituacaoAgendamento
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Repository

@Repository
class AgendamentoCancelarById(private val dao: DAO) {

    /**
     * Single-id shortcut; the result is 0 or 1.
     */
    fun execute(id: Long): Long = execute(setOf(id))

    /**
     * Cancels the bookings; the ones already sent to the online agenda are marked to be sent again. Gives how many
     * were cancelled.
     */
    fun execute(ids: Set<Long>): Long {
        // An empty set returns zero at once, without sending an IN with no values to the database.
        if (ids.isEmpty()) return 0
        // The new sync state is an expression over the current column, so each row gets its own
        // value from getSituacaoMarcarParaAtualizacaoAgendaOnline. The count is rows updated, so
        // ids that don't exist add nothing.
        return dao.queryFactory().update(qAgendado)
            .set(qAgendado.situacaoAgendamento(), dao.getReference(SituacaoAgendamento::class.java, SituacaoAgendamentoEnum.CANCELADO.id))
            .set(
                qAgendado.situacaoSincronizacao,
                br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoMarcarParaAtualizacaoAgendaOnline(qAgendado.situacaoSincronizacao)
            )
            .where(qAgendado.id.`in`(ids))
            .execute()
    }
}
