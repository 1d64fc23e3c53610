// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormHorarioFechamento (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.common

import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline

/**
 * The answer about one schedule slot or closure; uuidAgendamento holds the slot's or closure's uuid,
 * and the active state it was sent with comes back.
 */
class ReplyFormHorarioFechamento : ReplyForm() {
    var situacaoAtivaAgendaOnline: SituacaoAtivaAgendaOnline? = null
}
