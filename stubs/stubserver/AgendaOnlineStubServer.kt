// Stand-in for the online-scheduling server (the maker's, not served): a WebSocket under /agendaonline/websocket that
// keeps the lotações and bookings that the program sends and answers each of them back, as AgendaOnlineClient
// (stubs/br/ufsc/bridge/agendamento) speaks to it; GET /agendaonline/lotacoes and /agendaonline/agendamentos give what
// it keeps.
package stubserver

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import io.undertow.Handlers
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.util.Headers
import io.undertow.util.Methods
import io.undertow.websockets.core.AbstractReceiveListener
import io.undertow.websockets.core.BufferedTextMessage
import io.undertow.websockets.core.WebSocketChannel
import io.undertow.websockets.core.WebSockets
import java.util.concurrent.ConcurrentHashMap

class AgendaOnlineStubServer : StubServer {

    override val prefix = "agendaonline"

    private val mapper = jacksonObjectMapper()

    /** The lotações sent, by their id in the program. */
    val lotacoes = ConcurrentHashMap<String, JsonNode>()

    /** The bookings sent, by their unique code. */
    val agendamentos = ConcurrentHashMap<String, JsonNode>()

    private val websocket = Handlers.websocket { _, channel ->
        channel.receiveSetter.set(object : AbstractReceiveListener() {
            override fun onFullTextMessage(channel: WebSocketChannel, message: BufferedTextMessage) {
                receber(channel, mapper.readTree(message.data))
            }
        })
        channel.resumeReceives()
    }

    override val handler = HttpHandler { exchange ->
        when {
            exchange.relativePath.endsWith("/websocket") -> {
                // The installation signs in with HTTP Basic on the handshake; without it the server refuses.
                if (exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.startsWith("Basic ") != true) {
                    exchange.statusCode = 401
                    exchange.endExchange()
                } else {
                    websocket.handleRequest(exchange)
                }
            }
            exchange.requestMethod == Methods.GET && exchange.relativePath == "/lotacoes" -> responder(exchange, lotacoes.values)
            exchange.requestMethod == Methods.GET && exchange.relativePath == "/agendamentos" -> responder(exchange, agendamentos.values)
            else -> {
                exchange.statusCode = 404
                exchange.endExchange()
            }
        }
    }

    private fun responder(exchange: HttpServerExchange, corpo: Any) {
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(corpo))
    }

    /**
     * Keeps what came and answers: a lotação with the state of each of its slots and closures, a booking (or each of
     * a batch) with its code; an update of a booking that was never sent is answered UUID_INEXISTENTE.
     */
    private fun receber(channel: WebSocketChannel, mensagem: JsonNode) {
        val conteudo = mensagem.path("conteudo")
        when (mensagem.path("tipo").asText()) {
            "LOTACAO" -> {
                lotacoes[conteudo.path("idLotacaoPecOrigem").asText()] = conteudo
                val resposta = reply(null, "OK").put("idLotacaoPecOrigem", conteudo.path("idLotacaoPecOrigem").asLong())
                resposta.set<JsonNode>("horarios", mapper.valueToTree(conteudo.path("horarios").map {
                    reply(it.path("uuidHorario").asText(), "OK").put("situacaoAtivaAgendaOnline", it.path("situacaoAtiva").asText())
                }))
                resposta.set<JsonNode>("fechamentos", mapper.valueToTree(conteudo.path("fechamentos").map {
                    reply(it.path("uuidFechamento").asText(), "OK").put("situacaoAtivaAgendaOnline", it.path("situacao").asText())
                }))
                enviar(channel, "LOTACAO_REPLY", resposta)
            }
            "AGENDAMENTO" -> enviar(channel, "AGENDAMENTO_REPLY", guardar(conteudo, false))
            "AGENDAMENTO_UPDATE" -> enviar(channel, "AGENDAMENTO_REPLY", guardar(conteudo, true))
            "BATCH_AGENDAMENTO" -> enviar(channel, "AGENDAMENTO_REPLY_BATCH", conteudo.map { guardar(it, false) })
            "BATCH_AGENDAMENTO_UPDATE" -> enviar(channel, "AGENDAMENTO_REPLY_BATCH", conteudo.map { guardar(it, true) })
        }
    }

    private fun guardar(agendamento: JsonNode, atualizacao: Boolean): ObjectNode {
        val codigo = agendamento.path("coUnicoAgendamento").asText()
        if (atualizacao && !agendamentos.containsKey(codigo)) return reply(codigo, "UUID_INEXISTENTE")
        agendamentos[codigo] = agendamento
        return reply(codigo, "OK")
    }

    private fun reply(uuid: String?, status: String): ObjectNode =
        mapper.createObjectNode().put("uuidAgendamento", uuid).put("status", status)

    private fun enviar(channel: WebSocketChannel, tipo: String, conteudo: Any) {
        WebSockets.sendText(mapper.writeValueAsString(mapOf("tipo" to tipo, "conteudo" to conteudo)), channel, null)
    }
}
