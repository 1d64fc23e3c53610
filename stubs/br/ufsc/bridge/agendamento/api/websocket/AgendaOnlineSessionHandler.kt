// Stand-in for the session callbacks of the maker's scheduling library (br.ufsc.bridge.agendamento, served by no registry).
package br.ufsc.bridge.agendamento.api.websocket

/**
 * Told by AgendaOnlineClient about its connection: once it is open, when it closes, and when it
 * fails.
 */
interface AgendaOnlineSessionHandler {

    fun afterConnected()

    fun afterDisconnected(statusCode: Int, reason: String?)

    fun handleTransportError(error: Throwable)
}
