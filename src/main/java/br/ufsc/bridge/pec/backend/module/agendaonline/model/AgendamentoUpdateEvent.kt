package br.ufsc.bridge.pec.backend.module.agendaonline.model

import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec

/**
 * A booking marked to be sent again to the online agenda, with the synchronisation state it was marked with.
 */
data class AgendamentoUpdateEvent(
    val agendadoId: Long,
    val situacaoSincronizacao: SituacaoSincronizacaoAgendaOnlinePec? = null,
)
