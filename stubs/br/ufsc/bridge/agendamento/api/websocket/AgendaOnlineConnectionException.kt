// Stand-in for br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineConnectionException (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.websocket

/**
 * The server could not be reached, the connection dropped, or a message was sent with no open
 * connection.
 */
class AgendaOnlineConnectionException(message: String, cause: Throwable? = null) : Exception(message, cause)
