// Stand-in for the RNDS EHR services (prefix /rnds), where the program sends its records (RndsWebClient): it keeps each
// bundle posted to /api/fhir/r4/Bundle, as received, with the professional's CNS (Authorization) under a new id, and
// answers 201 with its Location; a bundle that is not a FHIR Bundle is refused with an OperationOutcome (422). A DELETE
// of /api/fhir/r4/Bundle/<id> takes a kept bundle out (204), 404 for an unknown id. The certificate's token
// (X-Authorization-Server) comes from the auth stand-in and is not checked here.
package stubserver

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class RndsStubServer : StubServer {

    override val prefix = "rnds"

    /** A bundle received: its id, the CNS that sent it and the bundle as sent. */
    data class Registro(val id: String, val cnsProfissional: String?, val bundle: JsonNode)

    /** The bundles kept, by id. */
    val registros = ConcurrentHashMap<String, Registro>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val caminho = exchange.relativePath.trimEnd('/')
        val metodo = exchange.requestMethod.toString()
        when {
            caminho == "/api/fhir/r4/Bundle" && metodo == "POST" -> receber(exchange)
            caminho.startsWith("/api/fhir/r4/Bundle/") && metodo == "DELETE" ->
                exchange.statusCode = if (registros.remove(caminho.substringAfterLast('/')) != null) 204 else 404
            else -> exchange.statusCode = 404
        }
    }

    private fun receber(exchange: HttpServerExchange) {
        val bundle = runCatching { mapper.readTree(exchange.inputStream) }.getOrNull()
        // Only resourceType is checked, so any JSON object marked as a Bundle is kept, unlike
        // RNDS, which also validates a bundle's content against its FHIR profiles.
        if (bundle?.path("resourceType")?.asText() != "Bundle") {
            exchange.statusCode = 422
            exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
            exchange.responseSender.send(
                """{"resourceType":"OperationOutcome","issue":[{"severity":"error","code":"processing","diagnostics":"O recurso enviado não é um Bundle."}]}"""
            )
            return
        }
        val id = UUID.randomUUID().toString()
        registros[id] = Registro(id, exchange.requestHeaders.getFirst(Headers.AUTHORIZATION), bundle)
        exchange.statusCode = 201
        exchange.responseHeaders.put(Headers.LOCATION, "Bundle/$id")
    }
}
