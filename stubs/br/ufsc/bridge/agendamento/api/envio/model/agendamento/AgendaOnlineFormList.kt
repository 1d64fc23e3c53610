// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineFormList (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.agendamento

/**
 * A batch of appointments, sent as one message.
 */
class AgendaOnlineFormList : ArrayList<AgendaOnlineForm>()
