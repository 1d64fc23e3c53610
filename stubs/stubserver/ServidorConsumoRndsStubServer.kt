// Stand-in for the RNDS consumer server's sign-in (a sign-in service: a plain stand-in). POST <prefix>/auth/token with
// the client-credentials form gives a new token for any client that sends an id and a secret, 401 otherwise; the tokens
// given are kept by client id.
package stubserver

import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.server.handlers.form.FormParserFactory
import io.undertow.util.Headers
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ServidorConsumoRndsStubServer : StubServer {

    override val prefix = "servidor-consumo-rnds"

    /** The last token given to each client id. */
    val tokens = ConcurrentHashMap<String, String>()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        if (exchange.relativePath != "/auth/token" || exchange.requestMethod.toString() != "POST") {
            exchange.statusCode = 404
            return@BlockingHandler
        }
        val form = FormParserFactory.builder().build().createParser(exchange).parseBlocking()
        val clientId = form.getFirst("client_id")?.value.orEmpty()
        val secret = form.getFirst("client_secret")?.value.orEmpty()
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
