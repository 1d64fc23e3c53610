/*
 * Callback contract that AgendaOnlineProxy drives. AgendaOnlineEventsService implements it by
 * storing replies, cancelling bookings and reconnecting.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.facade

import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormLotacao

/**
 * Told by AgendaOnlineProxy of what the online-scheduling server sends, and of the connection's state.
 */
interface AgendaOnlineListener {

    fun handleAgendamentoReply(reply: ReplyForm)

    /**
     * Delivers several replies in one call; the shown implementation stores them all in a single
     * transaction.
     */
    fun handleAgendamentoReplyBatch(replies: List<ReplyForm>)

    fun handleAgendamentoCancelamento(agendamento: AgendaOnlineForm)

    fun handleAgendamentoSave(agendamento: AgendaOnlineForm)

    fun handleLotacaoReply(reply: ReplyFormLotacao)

    fun handleAgendaOnlineDisabled()

    fun handleConnected()

    fun handleDisconnected()
}
