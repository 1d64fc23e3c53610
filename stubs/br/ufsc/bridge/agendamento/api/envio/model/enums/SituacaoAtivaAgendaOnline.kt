// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.enums

/**
 * Whether a schedule slot, closure or lotação is open to online booking.
 */
enum class SituacaoAtivaAgendaOnline {
    ATIVO,
    INATIVO,
}
