// Stand-in for br.ufsc.bridge.agendamento.api.envio.AgendaOnlineAuthenticationException (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio

/**
 * Connecting failed because the server refused the key and counter-key (HTTP 401).
 */
class AgendaOnlineAuthenticationException(message: String) : Exception(message)
