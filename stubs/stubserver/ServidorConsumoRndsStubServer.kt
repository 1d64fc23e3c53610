// Stand-in for the RNDS consumer server's sign-in (a sign-in service: a plain stand-in). POST <prefix>/auth/token with
// the client-credentials form gives a new token for any client that sends an id and a secret, 401 otherwise; the tokens
// given are kept by client id.
// Its vaccination-calendar records (one a citizen, by CPF, put in by whoever runs it through [registrar], each with the
// load number it came in) answer POST <prefix>/api/v1/registros/consulta, for a token that it gave: the records of the
// CPFs asked that came after the last load the caller received, and the current load number.
package stubserver

import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.server.handlers.form.FormParserFactory
import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.util.Headers
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicLong
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ServidorConsumoRndsStubServer : StubServer {

    override val prefix = "servidor-consumo-rnds"

    /** The last token given to each client id. */
    val tokens = ConcurrentHashMap<String, String>()

    /** The vaccination-calendar records by CPF: id, load, update time and data. */
    val registros = ConcurrentHashMap<String, Map<String, Any?>>()

    private val carga = AtomicLong()

    private val mapper = ObjectMapper()

    /** Keeps (or replaces) the citizen's record under a new load number. */
    fun registrar(cpf: String, dados: Map<String, Any?>) {
        registros[cpf] = mapOf("id" to cpf, "carga" to carga.incrementAndGet(), "atualizadoEm" to LocalDateTime.now().withNano(0).toString(), "dados" to dados)
    }

    override val handler: HttpHandler = BlockingHandler { exchange ->
        if (exchange.relativePath == "/api/v1/registros/consulta" && exchange.requestMethod.toString() == "POST") {
            val token = exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.removePrefix("Bearer ")
            if (token == null || token !in tokens.values) {
                exchange.statusCode = 401
                return@BlockingHandler
            }
            val pedido = mapper.readTree(exchange.inputStream)
            val desde = pedido["ultimaCargaRecebida"]?.takeUnless { it.isNull }?.asLong() ?: 0L
            val encontrados = pedido["ids"].map { it.asText() }.mapNotNull { registros[it] }.filter { (it["carga"] as Long) > desde }
            return@BlockingHandler respondJson(exchange, mapper.writeValueAsString(mapOf("cargaAtual" to carga.get(), "registros" to encontrados)))
        }
        if (exchange.relativePath != "/auth/token" || exchange.requestMethod.toString() != "POST") {
            exchange.statusCode = 404
            return@BlockingHandler
        }
        val form = FormParserFactory.builder().build().createParser(exchange).parseBlocking()
        val clientId = form.getFirst("client_id")?.value.orEmpty()
        val secret = form.getFirst("client_secret")?.value.orEmpty()
        // Any non-blank id and secret gets a token, whereas a client-credentials server issues
        // tokens only to registered clients whose secret matches.
        if (form.getFirst("grant_type")?.value != "client_credentials" || clientId.isBlank() || secret.isBlank()) {
            exchange.statusCode = 401
            return@BlockingHandler
        }
        val token = UUID.randomUUID().toString()
        tokens[clientId] = token
        respondJson(exchange, """{"token":"$token"}""")
    }

    private fun respondJson(exchange: HttpServerExchange, json: String) {
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(json)
    }
}
