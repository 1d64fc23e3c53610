// Stand-in for the SNCR, the national numbering of controlled prescriptions (prefix /sncr): its sign-in page is a
// plain stand-in (it signs in the CPF given as `cpf`, and sends the browser back to the client with a session id);
// the token exchange answers an unsigned JWT of that CPF; the numbering requests hand out numbers in sequence per
// prescriber and kind of prescription.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class SncrStubServer : StubServer {

    override val prefix = "sncr"

    /** CPF signed in, by session id; CPF by token. */
    val sessoes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val sequencias = ConcurrentHashMap<String, AtomicLong>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        when (exchange.relativePath.removePrefix("/api-sncr/api/v1")) {
            "/auth/login" -> login(exchange)
            "/auth/token" -> token(exchange)
            "/numeracoes/notificacao-receita" -> numeracoes(exchange, especial = false)
            "/numeracoes/receita-especial-retencao" -> numeracoes(exchange, especial = true)
            else -> exchange.fim(404)
        }
    }

    private fun login(exchange: HttpServerExchange) {
        val clientUrl = exchange.queryParameters["client_url"]?.first ?: return exchange.fim(400)
        val sessionId = UUID.randomUUID().toString()
        sessoes[sessionId] = exchange.queryParameters["cpf"]?.first ?: ""
        val separador = if (clientUrl.contains('?')) '&' else '?'
        exchange.setStatusCode(302).responseHeaders.put(Headers.LOCATION, "$clientUrl${separador}session_id=$sessionId")
        exchange.endExchange()
    }

    private fun token(exchange: HttpServerExchange) {
        val cpf = exchange.queryParameters["session_id"]?.first?.let { sessoes.remove(it) }
            ?: return exchange.fim(401)
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val claims = mapOf("preferred_username" to cpf, "exp" to Instant.now().plusSeconds(3600).epochSecond)
        val token = encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
            encoder.encodeToString(mapper.writeValueAsBytes(claims)) + "."
        // The token stays valid for the life of the stub: the exp claim is never checked and no
        // signature is required when it is used, so it still opens the numbering requests after
        // the hour that exp names.
        tokens[token] = cpf
        json(exchange, mapOf("access_token" to token))
    }

    private fun numeracoes(exchange: HttpServerExchange, especial: Boolean) {
        tokens[exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.removePrefix("Bearer ")]
            ?: return exchange.fim(401)
        val pedido = mapper.readTree(exchange.inputStream)
        val tipo = pedido.path(if (especial) "tipo" else "receita").asText()
        val chave = "${pedido.path("conselho").asText()}-${pedido.path("uf").asText()}-${pedido.path("documento").asText()}-$tipo"
        val sequencia = sequencias.computeIfAbsent(chave) { AtomicLong() }
        if (especial) {
            val inicio = sequencia.addAndGet(1000) - 999
            json(exchange, mapOf("inicio" to "$inicio", "fim" to "${inicio + 999}", "quantidade" to 1000, "mensagem" to null))
        } else {
            val quantidade = pedido.path("quantidade").asInt()
            val fim = sequencia.addAndGet(quantidade.toLong())
            val numeros = (fim - quantidade + 1..fim).map { "%s%08d".format(tipo.take(2).uppercase(), it) }
            json(exchange, mapOf("numeracoesReceita" to numeros, "saldoReceitas" to fim, "mensagem" to null))
        }
    }

    private fun json(exchange: HttpServerExchange, body: Any) {
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(body))
    }

    private fun HttpServerExchange.fim(status: Int) {
        setStatusCode(status).endExchange()
    }
}
