/*
 * Builds, per connection, an anonymous AgendaOnlineSessionHandler that ties the websocket
 * session's lifecycle to an AgendaOnlineListener. The listener may be null, and then disconnects
 * and errors are only logged.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.facade

import br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineSessionHandler

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

/**
 * Makes the session handler of one connection: once it opens, the client's event handlers are registered and the
 * listener is told; when it closes or fails, the listener is told.
 */
@Component
class AgendaOnlineSessionHandlerFactory {

    private val logger = LoggerFactory.getLogger(AgendaOnlineSessionHandlerFactory::class.java)

    fun getInstance(listener: AgendaOnlineListener?, registerListener: () -> Unit): AgendaOnlineSessionHandler =
        object : AgendaOnlineSessionHandler {

            // registerListener runs first, so the client's handlers exist before the listener
            // starts sending.
            override fun afterConnected() {
                registerListener()
                listener?.handleConnected()
            }

            override fun afterDisconnected(statusCode: Int, reason: String?) {
                logger.info("Conexão com a agenda online encerrada ({}): {}", statusCode, reason)
                listener?.handleDisconnected()
            }

            // A transport error reaches the listener as a plain disconnect.
            override fun handleTransportError(error: Throwable) {
                logger.error("Erro na conexão com a agenda online.", error)
                listener?.handleDisconnected()
            }
        }
}
