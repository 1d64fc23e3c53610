// Stand-in for the national counter-key centre (prefix /contra-chave), a licence server: it keeps each activation
// request that it receives (key and counter-key) and always refuses it.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import java.util.concurrent.CopyOnWriteArrayList

class ContraChaveStubServer : StubServer {

    override val prefix = "contra-chave"

    /** The activation requests received, as sent. */
    val pedidos = CopyOnWriteArrayList<Map<*, *>>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        if (exchange.relativePath != "/api/contra-chave/ativar") {
            exchange.setStatusCode(404).endExchange()
            return@BlockingHandler
        }
        pedidos += mapper.readValue(exchange.inputStream, Map::class.java)
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(mapOf("autorizada" to false)))
    }
}
