/*
 * HTTP client for the SNCR API at the configured base URL, using a WebClient created lazily on
 * first request. getLoginUrl builds the browser login address, exchangeSessionToken trades a
 * callback session id for an access token, and the two numeracoes calls post requests that use
 * that token as bearer auth. Every network call goes through executeRequest, which blocks for up
 * to 20 seconds, logs failures, and rethrows them as SncrApiException.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.client

import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrNotificacaoRequest
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrNotificacaoResponse
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrReceitaRequest
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrReceitaResponse
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrTokenResponse
import java.net.URI
import java.time.Duration
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Value
import org.springframework.core.NestedExceptionUtils
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.client.reactive.ClientHttpConnector
import org.springframework.http.client.reactive.ReactorClientHttpConnector
import org.springframework.stereotype.Component
import org.springframework.web.reactive.function.client.WebClient
import org.springframework.web.util.UriComponentsBuilder
import reactor.core.publisher.Mono

@Component
class SncrClient(@Value("\${bridge.integracoes-externas.sncr.url:}") baseUrl: String) {

    /**
     * Every endpoint URI is fixed at construction by appending /api-sncr/api/v1 and the endpoint
     * path to the base URL.
     */
    private val baseApiUri = UriComponentsBuilder.fromUriString(baseUrl).path("/api-sncr/api/v1").build().toUri()
    private val loginUrl = URI.create("$baseApiUri/auth/login")
    private val tokenUrl = URI.create("$baseApiUri/auth/token")
    private val notificacaoReceitaUrl = URI.create("$baseApiUri/numeracoes/notificacao-receita")
    private val receitaEspecialRetencaoUrl = URI.create("$baseApiUri/numeracoes/receita-especial-retencao")
    /**
     * The lazy webClient reads this connector only on first use, so replacing it has effect only
     * before any request is made.
     */
    internal var clientConnector: ClientHttpConnector = ReactorClientHttpConnector()

    private val webClient: WebClient by lazy {
        WebClient.builder().clientConnector(clientConnector).build()
    }
    private val logger = LoggerFactory.getLogger(SncrClient::class.java)

    /**
     * The state is encoded into the callback URL first, and then the whole callback URL is
     * expanded as a template variable and encoded again. Because of this, its own ? and & stay
     * inside client_url and do not split the login URL's query.
     */
    fun getLoginUrl(callbackUrl: String, state: String): URI {
        val callbackWithState = UriComponentsBuilder.fromUriString(callbackUrl)
            .queryParam("state", "{state}")
            .encode()
            .buildAndExpand(state)
            .toUriString()
        return UriComponentsBuilder.fromUri(loginUrl)
            .queryParam("client_url", "{callbackUrl}")
            .encode().buildAndExpand(callbackWithState).toUri()
    }

    /**
     * The call sends the given Origin header. A 204 reply, a missing token or a blank token all
     * end in a SncrApiException with no status.
     */
    internal fun exchangeSessionToken(sessionId: String, origin: String): String {
        val uri = UriComponentsBuilder.fromUri(tokenUrl)
            .queryParam("session_id", "{sessionId}")
            .encode()
            .buildAndExpand(sessionId)
            .toUri()

        val request = webClient.get().uri(uri).header(HttpHeaders.ORIGIN, origin)
        val tokenResponse = executeRequest(request, SncrTokenResponse::class.java)

        // For example, a body whose accessToken is "" is treated the same as no body at all.
        return tokenResponse?.accessToken?.takeIf { it.isNotBlank() } ?: throw SncrApiException()
    }

    /**
     * Returns null only when SNCR answers 204; any other failure throws SncrApiException.
     */
    fun requestNumeracoesNotificacao(token: String, input: SncrNotificacaoRequest): SncrNotificacaoResponse? {
        val request = webClient.post()
            .uri(notificacaoReceitaUrl)
            .headers { it.setBearerAuth(token) }
            .bodyValue(input)

        return executeRequest(request, SncrNotificacaoResponse::class.java)
    }

    fun requestNumeracoesReceitaEspecial(token: String, input: SncrReceitaRequest): SncrReceitaResponse? {
        val request = webClient.post()
            .uri(receitaEspecialRetencaoUrl)
            .headers { it.setBearerAuth(token) }
            .bodyValue(input)

        return executeRequest(request, SncrReceitaResponse::class.java)
    }

    /**
     * A 204 releases the body and completes empty, so block returns null. Any other 2xx decodes
     * the body and fails with the status if it is empty. A non-2xx releases the body and fails
     * with the status. The whole exchange is capped at 20 seconds.
     */
    private fun <T : Any> executeRequest(request: WebClient.RequestHeadersSpec<*>, type: Class<T>): T? =
        try {
            request.exchangeToMono { response ->
                when {
                    // In exchangeToMono the body must be consumed or released, or the connection
                    // is not returned to the pool.
                    response.statusCode() == HttpStatus.NO_CONTENT -> response.releaseBody().then(Mono.empty())
                    response.statusCode().is2xxSuccessful -> response.bodyToMono(type)
                        .switchIfEmpty(Mono.error(SncrApiException(response.rawStatusCode())))

                    else -> response.releaseBody().then(Mono.error(SncrApiException(response.rawStatusCode())))
                }
            }.timeout(Duration.ofSeconds(20)).block()
        } catch (exception: Exception) {
            // Timeouts, connection and decoding errors become a status-less SncrApiException. The
            // log then shows either "HTTP 500"-style status text or the most specific cause's
            // class name, never the response body.
            val sncrException = exception as? SncrApiException ?: SncrApiException()
            val failure = sncrException.status?.let { "HTTP $it" }
                ?: NestedExceptionUtils.getMostSpecificCause(exception)::class.java.simpleName
            logger.error("Falha ao tentar obter {} do SNCR: {}", type.simpleName, failure)
            throw sncrException
        }
}
