// Stand-in program: the local replacements of the outside servers that the program calls (one class a server, each
// under its own path prefix), on one Undertow listener of this machine. Started by `mvn spring-boot:run
// -Dstart-class=stubserver.StubServersKt` (README) and by the tests; each setting that names an outside
// server points at it by default (http://localhost:${pec.stubs.port}/<prefix>, port 8091 unless STUB_PORT says).
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.Handlers
import io.undertow.Undertow
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.util.Headers
import java.net.BindException

/** One outside server: the handler answers the requests under `/<prefix>`. */
interface StubServer {
    val prefix: String
    val handler: HttpHandler
}

private val mapper = ObjectMapper()

/** Answers [status] with [corpo]: a String as it is, anything else as JSON. */
internal fun responder(exchange: HttpServerExchange, status: Int, corpo: Any) {
    exchange.statusCode = status
    if (corpo is String) {
        exchange.responseSender.send(corpo)
    } else {
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(corpo))
    }
}

object StubServers {

    /** The port: `STUB_PORT` (a system property or the environment), else 8091. */
    val port: Int = (System.getProperty("STUB_PORT") ?: System.getenv("STUB_PORT"))?.toInt() ?: 8091

    /** One line a server. */
    val servers: List<StubServer> = listOf(
        ServidorConsumoRndsStubServer(),
        AgendaOnlineStubServer(),
        AssinaturaDigitalStubServer(),
        SncrStubServer(),
        FarmaciaStubServer(),
        ContraChaveStubServer(),
        CadsusStubServer(),
        AuthCertificadoStubServer(),
        EsusRegulacaoStubServer(),
        SinanStubServer(),
        ItiStubServer(),
        RndsStubServer(),
        SttStubServer(),
    )

    private var started: Undertow? = null

    /** Starts the servers on [port] once in this JVM; a second call (or a port already held by them) is a no-op. */
    @Synchronized
    fun start(port: Int = this.port) {
        if (started != null) return
        val paths = Handlers.path()
        servers.forEach { paths.addPrefixPath("/${it.prefix}", it.handler) }
        val undertow = Undertow.builder().addHttpListener(port, "localhost").setHandler(paths).build()
        try {
            undertow.start()
            started = undertow
        } catch (e: RuntimeException) {
            if (e.cause !is BindException) throw e
        }
    }
}

fun main() {
    StubServers.start()
}
