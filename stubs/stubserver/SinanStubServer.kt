// Stand-in for the SINAN server's API (prefix /sinan): it keeps the notifications that the program sends (each gets a
// protocol and is RECEBIDA; a correction sent under its protocol makes a new sending of it), answers the lookups by
// protocol or origin id from them, and serves its catalogue of signs and symptoms. Its /v1 paths ask for the gov.br
// token (Authorization) and the certificate's token (X-Authorization-Server); /health answers without them.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import io.undertow.util.HttpString
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("UNCHECKED_CAST")
class SinanStubServer : StubServer {

    override val prefix = "sinan"

    val sinaisSintomas = listOf("01" to "Febre", "02" to "Tosse", "03" to "Dor de garganta", "04" to "Dispneia", "05" to "Cefaleia")

    /** The notifications received, as the program sent them, with their protocol, status and sendings. */
    val notificacoes = CopyOnWriteArrayList<MutableMap<String, Any?>>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val caminho = exchange.relativePath.trimEnd('/')
        val metodo = exchange.requestMethod.toString()
        val partes = caminho.split('/').filter { it.isNotEmpty() }
        when {
            caminho == "/health" -> responder(exchange, 200, mapOf("status" to "UP"))
            !caminho.startsWith("/v1/") -> responder(exchange, 404, erro(404, "Não encontrado"))
            // Only the "Bearer " prefix of each header is checked, so any token passes here,
            // whereas the SINAN server refuses tokens it cannot validate.
            exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.startsWith("Bearer ") != true ->
                responder(exchange, 401, erro(401, "Token gov.br ausente"))
            exchange.requestHeaders.getFirst(HttpString("X-Authorization-Server"))?.startsWith("Bearer ") != true ->
                responder(exchange, 401, erro(401, "Token do certificado ausente"))
            caminho == "/v1/dominios/sinais-sintomas" -> responder(exchange, 200, sinaisSintomas.map { mapOf("codigo" to it.first, "nome" to it.second) })
            caminho == "/v1/notificacoes" && metodo == "POST" -> receber(exchange, null)
            caminho == "/v1/notificacoes" -> {
                val protocolo = exchange.queryParameters["protocolo"]?.firstOrNull()
                val origem = exchange.queryParameters["identificadorOrigem"]?.firstOrNull()
                notificacoes.firstOrNull { (protocolo == null || it["protocolo"] == protocolo) && (origem == null || it["identificadorOrigem"] == origem) }
                    ?.let { responder(exchange, 200, consulta(it)) } ?: responder(exchange, 404, erro(404, "Notificação não encontrada"))
            }
            partes.size == 3 && partes[1] == "notificacoes" -> {
                val notificacao = notificacoes.firstOrNull { it["protocolo"] == partes[2] }
                    ?: return@BlockingHandler responder(exchange, 404, erro(404, "Notificação não encontrada"))
                if (metodo == "PUT") receber(exchange, notificacao) else responder(exchange, 200, consulta(notificacao))
            }
            else -> responder(exchange, 404, erro(404, "Não encontrado"))
        }
    }

    /** Keeps a new notification, or a correction of [anterior]; one without patient or origin id is refused. */
    private fun receber(exchange: HttpServerExchange, anterior: MutableMap<String, Any?>?) {
        val corpo = mapper.readValue(exchange.inputStream, Map::class.java) as Map<String, Any?>
        val faltando = listOf("identificadorOrigem", "identificacao", "paciente").filter { corpo[it] == null }
        if (faltando.isNotEmpty()) {
            return responder(exchange, 422, erro(422, "Notificação inválida", faltando.map { mapOf("campo" to it, "mensagem" to "Campo obrigatório") }))
        }
        val notificacao = anterior ?: mutableMapOf<String, Any?>("protocolo" to UUID.randomUUID().toString(), "sequencialEnvio" to 0)
        notificacao.putAll(corpo)
        notificacao["status"] = "RECEBIDA"
        notificacao["recebidoEm"] = Instant.now().toString()
        notificacao["tipoOperacao"] = if (anterior == null) "envio" else "correcao"
        notificacao["sequencialEnvio"] = (notificacao["sequencialEnvio"] as Int) + 1
        if (anterior == null) notificacoes.add(notificacao)
        responder(exchange, if (anterior == null) 201 else 200, notificacao.filterKeys { it in setOf("protocolo", "identificadorOrigem", "status", "recebidoEm") })
    }

    private fun consulta(notificacao: Map<String, Any?>) =
        notificacao.filterKeys { it in setOf("protocolo", "identificadorOrigem", "status", "recebidoEm", "numeroNotificacao", "processadoEm", "tipoOperacao", "sequencialEnvio", "erros") }

    private fun erro(status: Int, titulo: String, erros: List<Map<String, String>>? = null) =
        mapOf("title" to titulo, "status" to status, "correlationId" to null, "erros" to erros)

    private fun responder(exchange: HttpServerExchange, status: Int, corpo: Any) {
        exchange.statusCode = status
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(corpo))
    }
}
