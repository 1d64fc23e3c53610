// Stand-in for the auth server where the municipality's certificate is exchanged for a token (WebClientCertificado:
// CADSUS, SINAN, RNDS, ...). A sign-in service: a plain stand-in that gives a new random token, valid for five minutes,
// on any path that ends in /token.
package stubserver

import io.undertow.server.HttpHandler
import io.undertow.util.Headers
import java.util.UUID

class AuthCertificadoStubServer : StubServer {

    override val prefix = "ehr-auth"

    /**
     * No client certificate is asked for here, though the real server gives a token only in
     * exchange for the municipality's certificate.
     */
    override val handler: HttpHandler = HttpHandler { exchange ->
        if (!exchange.relativePath.trimEnd('/').endsWith("/token")) {
            exchange.statusCode = 404
            exchange.endExchange()
        } else {
            exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
            exchange.responseSender.send("""{"token":"${UUID.randomUUID()}","expires":300000}""")
        }
    }
}
