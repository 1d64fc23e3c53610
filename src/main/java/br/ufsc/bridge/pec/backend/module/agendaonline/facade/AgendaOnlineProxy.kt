/*
 * Manages a single shared connection to the online scheduling service. connect gets a client from
 * a factory and opens it against the training or production URL, which is chosen by configuration.
 * The client and listener live in the companion object, so every instance of this component shares
 * them. The send methods pass forms on to the client and return null when no client exists yet.
 * Registering a listener points the client's events at whichever listener is current.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.facade

import br.ufsc.bridge.agendamento.api.chave.ChaveGenerator
import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineAuthenticationException
import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineClient
import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineForbiddenException
import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineFormList
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.LotacaoOnlineForm
import br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineConnectionException
import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.config.Configuracao

import java.util.UUID

import org.springframework.stereotype.Component

@Component
class AgendaOnlineProxy(
    private val agendaOnlineClientFactory: AgendaOnlineClientFactory,
    private val agendaOnlineSessionHandlerFactory: AgendaOnlineSessionHandlerFactory,
    private val configuracao: Configuracao,
    private val properties: BridgeProperties,
) {

    /**
     * Returns false until connect has stored a client.
     */
    fun isConnected() = client?.isConnected ?: false

    @Throws(
        AgendaOnlineAuthenticationException::class,
        AgendaOnlineConnectionException::class,
        AgendaOnlineForbiddenException::class,
    )
    /**
     * If UUID.fromString rejects uuidAgendaOnline, or the client's connect throws, the assignment
     * never happens and the previous shared client stays in place.
     */
    fun connect(uuidAgendaOnline: String, contraChave: String) {
        client = agendaOnlineClientFactory.getInstance().apply {
            connect(
                agendaOnlineSessionHandlerFactory.getInstance(eventsListener, ::registerListener),
                baseUrl,
                ChaveGenerator.generate(UUID.fromString(uuidAgendaOnline)),
                contraChave,
            )
        }
    }

    fun disconnect() {
        client?.disconnect()
    }

    /**
     * Disconnects, then disables, then notifies the listener. With no client, only the listener
     * notification runs.
     */
    fun disable() {
        disconnect()
        client?.disable()
        eventsListener?.handleAgendaOnlineDisabled()
    }

    /**
     * A null result means no client existed and nothing was sent. The other send methods behave
     * the same way.
     */
    fun sendAgendamento(agendamento: AgendaOnlineForm): Unit? = client?.sendAgendamento(agendamento)

    fun sendAgendamentoUpdate(agendamento: AgendaOnlineForm): Unit? = client?.sendAgendamentoUpdate(agendamento)

    fun sendAgendamentoUpdateReply(replyForm: ReplyForm?): Unit? = client?.sendAgendamentoUpdateReply(replyForm)

    fun sendBatchAgendamento(agendamentosWrapper: AgendaOnlineFormList): Unit? =
        client?.sendBatchAgendamento(agendamentosWrapper)

    fun sendBatchAgendamentoUpdate(agendamentosWrapper: AgendaOnlineFormList): Unit? =
        client?.sendBatchAgendamentoUpdate(agendamentosWrapper)

    fun sendLotacao(lotacaoOnlineForm: LotacaoOnlineForm): Unit? = client?.sendLotacao(lotacaoOnlineForm)

    /**
     * Stores the listener, then rewires any existing client. The event lambdas read eventsListener
     * only when an event arrives, so a later replacement takes effect without re-registering.
     */
    fun registerListener(listener: AgendaOnlineListener) {
        eventsListener = listener
        registerListener()
    }

    /**
     * Reads the training flag each time it is accessed, so a changed setting applies at the next
     * connect.
     */
    private val baseUrl: String
        get() = if (configuracao[Configuracao.treinamento]) {
            properties.integracoesExternas.agendaOnline.urlTreinamento
        } else {
            properties.integracoesExternas.agendaOnline.urlProducao
        }

    companion object {

        /**
         * Both fields are held in the companion object, so they outlive any one instance.
         */
        private var client: AgendaOnlineClient? = null
        private var eventsListener: AgendaOnlineListener? = null

        // Forwards the client's events to the currently registered listener
        private fun registerListener() {
            // Does nothing when no client exists yet.
            client?.apply {
                handleAgendamentoReply {
                    eventsListener?.handleAgendamentoReply(it)
                }
                handleAgendamentoReplyBatch {
                    eventsListener?.handleAgendamentoReplyBatch(it)
                }
                handleAgendamentoCancelamento {
                    eventsListener?.handleAgendamentoCancelamento(it)
                }
                handleAgendamentoSave {
                    eventsListener?.handleAgendamentoSave(it)
                }
                handleLotacaoReply {
                    eventsListener?.handleLotacaoReply(it)
                }
            }
        }
    }
}
