// Stand-in for br.ufsc.bridge.agendamento.api.envio.AgendaOnlineForbiddenException (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio

/**
 * Connecting failed because the server refused this installation for now (HTTP 403).
 */
class AgendaOnlineForbiddenException(message: String) : Exception(message)
