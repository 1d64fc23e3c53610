/*
 * Pairs a booking's own synchronisation state with the online agenda and its citizen's
 * online-agenda situation.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.model

import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec

data class SituacaoSincronizacaoAgendaOnlineDto(
    val situacaoSincronizacaoAgendamento: SituacaoSincronizacaoAgendaOnlinePec,
    val situacaoSincronizacaoCidadao: SituacaoCidadaoAgendamentoOnlinePec,
)
