// Stand-in for br.ufsc.bridge.agendamento.api.envio.AgendaOnlineClient (the maker's scheduling library, served by no registry): JSON messages over the JDK's WebSocket client.
package br.ufsc.bridge.agendamento.api.envio

import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineFormList
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormLotacao
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.LotacaoOnlineForm
import br.ufsc.bridge.agendamento.api.security.AgendaOnlineAuthUtils
import br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineConnectionException
import br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineSessionHandler

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.fasterxml.jackson.module.kotlin.readValue

import java.net.URI
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.net.http.WebSocketHandshakeException
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.slf4j.LoggerFactory

/**
 * Keeps one WebSocket connection to the online-scheduling server at baseUrl + "/websocket". Every
 * message, both ways, is a JSON object {"tipo": ..., "conteudo": ...}. The installation logs in
 * with HTTP Basic on the handshake: its key, and the key signed with the counter-key
 * (AgendaOnlineAuthUtils.encode). A 401 answer means wrong credentials, a 403 a refused
 * installation.
 */
class AgendaOnlineClient(
    private val httpClient: HttpClient = HttpClient.newBuilder().connectTimeout(TIMEOUT).build(),
    private val objectMapper: ObjectMapper = jacksonObjectMapper(),
) {

    private val logger = LoggerFactory.getLogger(AgendaOnlineClient::class.java)

    private val handlers = ConcurrentHashMap<String, (JsonNode) -> Unit>()

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    private var sessionHandler: AgendaOnlineSessionHandler? = null

    @Volatile
    private var disabled = false

    val isConnected: Boolean
        get() = webSocket?.let { !it.isInputClosed && !it.isOutputClosed } ?: false

    @Throws(
        AgendaOnlineAuthenticationException::class,
        AgendaOnlineForbiddenException::class,
        AgendaOnlineConnectionException::class,
    )
    fun connect(sessionHandler: AgendaOnlineSessionHandler, baseUrl: String, chave: String, contraChave: String) {
        if (disabled) {
            throw AgendaOnlineConnectionException("O cliente da agenda online foi desativado.")
        }
        disconnect()
        this.sessionHandler = sessionHandler
        val credenciais = Base64.getEncoder()
            .encodeToString("$chave:${AgendaOnlineAuthUtils.encode(chave, contraChave)}".toByteArray(StandardCharsets.UTF_8))
        val opened = try {
            httpClient.newWebSocketBuilder()
                .header("Authorization", "Basic $credenciais")
                .header(VERSION_HEADER, AgendaOnlineVersion.getCurrent().toString())
                .connectTimeout(TIMEOUT)
                .buildAsync(webSocketUri(baseUrl), Listener())
                .get(TIMEOUT.toMillis(), TimeUnit.MILLISECONDS)
        } catch (e: ExecutionException) {
            val cause = e.cause ?: e
            if (cause is WebSocketHandshakeException) {
                when (cause.response.statusCode()) {
                    401 -> throw AgendaOnlineAuthenticationException("Chave ou contra-chave da agenda online recusada.")
                    403 -> throw AgendaOnlineForbiddenException("Acesso à agenda online negado para esta instalação.")
                }
            }
            throw AgendaOnlineConnectionException("Não foi possível conectar à agenda online em $baseUrl.", cause)
        } catch (e: TimeoutException) {
            throw AgendaOnlineConnectionException("Tempo esgotado ao conectar à agenda online em $baseUrl.", e)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            throw AgendaOnlineConnectionException("Conexão com a agenda online interrompida.", e)
        } catch (e: IllegalArgumentException) {
            throw AgendaOnlineConnectionException("Endereço da agenda online inválido: $baseUrl.", e)
        }
        webSocket = opened
        // As over a network session, the handler hears of the open session apart from this call, once it has returned.
        CompletableFuture.runAsync { sessionHandler.afterConnected() }
            .exceptionally { logger.error("Erro ao iniciar a sessão da agenda online.", it); null }
    }

    /**
     * Closes the connection, if any. The session handler is not told: the close was asked for.
     */
    fun disconnect() {
        val closing = webSocket ?: return
        webSocket = null
        closing.sendClose(WebSocket.NORMAL_CLOSURE, "")
            .whenComplete { _, _ -> closing.abort() }
    }

    /**
     * Drops the connection and the event handlers for good: this client connects and sends no more.
     */
    fun disable() {
        disabled = true
        handlers.clear()
        disconnect()
    }

    @Throws(AgendaOnlineConnectionException::class)
    fun sendAgendamento(agendamento: AgendaOnlineForm) = send(AGENDAMENTO, agendamento)

    @Throws(AgendaOnlineConnectionException::class)
    fun sendAgendamentoUpdate(agendamento: AgendaOnlineForm) = send(AGENDAMENTO_UPDATE, agendamento)

    @Throws(AgendaOnlineConnectionException::class)
    fun sendAgendamentoUpdateReply(replyForm: ReplyForm?) = send(AGENDAMENTO_UPDATE_REPLY, replyForm)

    @Throws(AgendaOnlineConnectionException::class)
    fun sendBatchAgendamento(agendamentos: AgendaOnlineFormList) = send(BATCH_AGENDAMENTO, agendamentos)

    @Throws(AgendaOnlineConnectionException::class)
    fun sendBatchAgendamentoUpdate(agendamentos: AgendaOnlineFormList) = send(BATCH_AGENDAMENTO_UPDATE, agendamentos)

    @Throws(AgendaOnlineConnectionException::class)
    fun sendLotacao(lotacao: LotacaoOnlineForm) = send(LOTACAO, lotacao)

    fun handleAgendamentoReply(handler: (ReplyForm) -> Unit) = on(AGENDAMENTO_REPLY, handler)

    fun handleAgendamentoReplyBatch(handler: (List<ReplyForm>) -> Unit) = on(AGENDAMENTO_REPLY_BATCH, handler)

    fun handleAgendamentoCancelamento(handler: (AgendaOnlineForm) -> Unit) = on(AGENDAMENTO_CANCELAMENTO, handler)

    fun handleAgendamentoSave(handler: (AgendaOnlineForm) -> Unit) = on(AGENDAMENTO_SAVE, handler)

    fun handleLotacaoReply(handler: (ReplyFormLotacao) -> Unit) = on(LOTACAO_REPLY, handler)

    /**
     * Registers the handler of one incoming message type, replacing any earlier one; the content
     * is read as T.
     */
    private inline fun <reified T> on(tipo: String, noinline handler: (T) -> Unit) {
        if (!disabled) {
            handlers[tipo] = { conteudo -> handler(objectMapper.convertValue(conteudo, jacksonTypeRef<T>())) }
        }
    }

    /**
     * Sends one message and waits until it is written. The JDK client allows one send at a time, so
     * sends are serialised.
     */
    private fun send(tipo: String, conteudo: Any?) {
        val json = objectMapper.writeValueAsString(mapOf(TIPO to tipo, CONTEUDO to conteudo))
        synchronized(this) {
            val current = webSocket?.takeIf { isConnected }
                ?: throw AgendaOnlineConnectionException("Sem conexão com a agenda online.")
            try {
                current.sendText(json, true).get(TIMEOUT.toMillis(), TimeUnit.MILLISECONDS)
            } catch (e: ExecutionException) {
                throw AgendaOnlineConnectionException("Erro ao enviar mensagem à agenda online.", e.cause ?: e)
            } catch (e: TimeoutException) {
                throw AgendaOnlineConnectionException("Tempo esgotado ao enviar mensagem à agenda online.", e)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw AgendaOnlineConnectionException("Envio à agenda online interrompido.", e)
            }
        }
    }

    private fun dispatch(message: String) {
        val node = objectMapper.readValue<JsonNode>(message)
        val tipo = node.path(TIPO).asText()
        val handler = handlers[tipo]
        if (handler == null) {
            logger.warn("Mensagem da agenda online sem tratamento: {}", tipo)
        } else {
            handler(node.path(CONTEUDO))
        }
    }

    /**
     * Events of a socket that is no longer the current one (closed by disconnect) are ignored.
     */
    private inner class Listener : WebSocket.Listener {

        private val text = StringBuilder()

        override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
            text.append(data)
            if (last) {
                val message = text.toString()
                text.setLength(0)
                try {
                    dispatch(message)
                } catch (e: Exception) {
                    logger.error("Erro ao tratar mensagem da agenda online.", e)
                }
            }
            webSocket.request(1)
            return null
        }

        override fun onClose(webSocket: WebSocket, statusCode: Int, reason: String?): CompletionStage<*>? {
            if (webSocket === this@AgendaOnlineClient.webSocket) {
                this@AgendaOnlineClient.webSocket = null
                sessionHandler?.afterDisconnected(statusCode, reason)
            }
            return null
        }

        override fun onError(webSocket: WebSocket, error: Throwable) {
            if (webSocket === this@AgendaOnlineClient.webSocket) {
                this@AgendaOnlineClient.webSocket = null
                sessionHandler?.handleTransportError(error)
            }
        }
    }

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)
        private const val VERSION_HEADER = "X-Agenda-Online-Versao"
        private const val TIPO = "tipo"
        private const val CONTEUDO = "conteudo"

        private const val AGENDAMENTO = "AGENDAMENTO"
        private const val AGENDAMENTO_UPDATE = "AGENDAMENTO_UPDATE"
        private const val AGENDAMENTO_UPDATE_REPLY = "AGENDAMENTO_UPDATE_REPLY"
        private const val BATCH_AGENDAMENTO = "BATCH_AGENDAMENTO"
        private const val BATCH_AGENDAMENTO_UPDATE = "BATCH_AGENDAMENTO_UPDATE"
        private const val LOTACAO = "LOTACAO"

        private const val AGENDAMENTO_REPLY = "AGENDAMENTO_REPLY"
        private const val AGENDAMENTO_REPLY_BATCH = "AGENDAMENTO_REPLY_BATCH"
        private const val AGENDAMENTO_CANCELAMENTO = "AGENDAMENTO_CANCELAMENTO"
        private const val AGENDAMENTO_SAVE = "AGENDAMENTO_SAVE"
        private const val LOTACAO_REPLY = "LOTACAO_REPLY"

        /**
         * http(s)://host/path gives ws(s)://host/path/websocket.
         */
        private fun webSocketUri(baseUrl: String): URI {
            val uri = URI.create(baseUrl.trimEnd('/') + "/websocket")
            val scheme = when (uri.scheme) {
                "https", "wss" -> "wss"
                "http", "ws" -> "ws"
                else -> throw IllegalArgumentException("Esquema não suportado: ${uri.scheme}")
            }
            return URI(scheme, uri.schemeSpecificPart, uri.fragment)
        }
    }
}
