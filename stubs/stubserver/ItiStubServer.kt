// Stand-in for the national electronic-signature service, ITI (prefix /iti): a plain stand-in of a sign-in and
// signature service. /authorize sends the browser back to the program with a one-time code, /token trades a code it
// gave for an access token, and /v2/assinarPKCS7 answers a bearer of such a token with the bytes that stand for the
// signature of the given hash (its SHA-256 under the token; the real one is a PKCS#7 from the citizen's certificate).
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import io.undertow.util.StatusCodes
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ItiStubServer : StubServer {

    override val prefix = "iti"

    /** The codes given and not yet traded, and the tokens given. */
    private val codigos = ConcurrentHashMap.newKeySet<String>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        when (exchange.relativePath.trim('/')) {
            "authorize" -> autorizar(exchange)
            "token" -> token(exchange)
            "v2/assinarPKCS7" -> assinar(exchange)
            else -> exchange.fim(404)
        }
    }

    private fun autorizar(exchange: HttpServerExchange) {
        // The redirect_uri is used as sent, with no client_id or registered address to match,
        // whereas an OAuth 2.0 server sends codes only to a redirect it has registered for the
        // client.
        val redirect = exchange.queryParameters["redirect_uri"]?.firstOrNull() ?: return exchange.fim(400)
        val codigo = UUID.randomUUID().toString().also { codigos.add(it) }
        val state = exchange.queryParameters["state"]?.firstOrNull()?.let { "&state=" + URLEncoder.encode(it, Charsets.UTF_8) } ?: ""
        exchange.statusCode = StatusCodes.FOUND
        exchange.responseHeaders.put(Headers.LOCATION, "$redirect${if ('?' in redirect) '&' else '?'}code=$codigo$state")
        exchange.endExchange()
    }

    private fun token(exchange: HttpServerExchange) {
        val form = String(exchange.inputStream.readBytes()).split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        // Only the grant type and the code are checked: the client's credentials and the
        // redirect_uri, which an OAuth 2.0 token endpoint also checks against the authorization
        // request, are ignored.
        if (form["grant_type"] != "authorization_code" || !codigos.remove(form["code"])) return exchange.fim(400)
        val token = UUID.randomUUID().toString().also { tokens.add(it) }
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(mapOf("access_token" to token, "token_type" to "Bearer")))
    }

    private fun assinar(exchange: HttpServerExchange) {
        val token = exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.removePrefix("Bearer ")
        if (token == null || token !in tokens) return exchange.fim(401)
        val hash = mapper.readTree(exchange.inputStream).path("hashBase64").asText()
        if (hash.isEmpty()) return exchange.fim(400)
        val assinatura = MessageDigest.getInstance("SHA-256").digest((token + hash).toByteArray())
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/octet-stream")
        exchange.responseSender.send(java.nio.ByteBuffer.wrap(assinatura))
    }

    private fun HttpServerExchange.fim(status: Int) {
        statusCode = status
        endExchange()
    }
}
