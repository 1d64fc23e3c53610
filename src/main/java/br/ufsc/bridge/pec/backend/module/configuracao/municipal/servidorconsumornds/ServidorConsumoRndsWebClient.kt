/*
 * Fetches client-credentials tokens from the RNDS consumption server and hands out one WebClient
 * per municipality id that sends those tokens with its requests. Tokens and clients sit in two
 * maps keyed by the municipality id. A client's filter reads the cached token, and refreshToken is
 * passed to it as the way to get a new one. updateToken fetches a token up front and blocks until
 * it arrives. Both paths reach the server through getAuthorizationToken. clearCache drops both
 * entries, so the next getWebClient builds a fresh client.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds

import br.ufsc.bridge.pec.backend.integration.common.TokenResponse
import br.ufsc.bridge.pec.backend.integration.common.WebClientAuthUtils
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import io.netty.channel.ChannelOption
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Value
import org.springframework.http.MediaType
import org.springframework.http.client.reactive.ClientHttpConnector
import org.springframework.http.client.reactive.ReactorClientHttpConnector
import org.springframework.stereotype.Service
import org.springframework.web.reactive.function.BodyInserters
import org.springframework.web.reactive.function.client.WebClient
import org.springframework.web.reactive.function.client.WebClientResponseException
import reactor.core.publisher.Mono
import reactor.netty.http.client.HttpClient

/**
 * apiBaseUrl is the base URL of every per-municipality client and also the prefix of the token
 * endpoint.
 */
@Service
class ServidorConsumoRndsWebClient(@Value("\${bridge.integracoes-externas.servidor-consumo-rnds.url:}") val apiBaseUrl: String) {

    companion object {
        private const val GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials"
        private const val GRANT_TYPE = "grant_type"
        private const val CLIENT_ID = "client_id"
        private const val CLIENT_SECRET = "client_secret"
        private const val CONNECT_TIMEOUT_MILLIS = 10000
        private val RESPONSE_TIMEOUT: Duration = Duration.ofSeconds(60)
        /**
         * Token-endpoint statuses that refreshToken turns into HttpUnauthorized; any other error
         * reaches the caller unchanged.
         */
        private val STATUS_CREDENCIAL_INVALIDA = setOf(400, 401)
    }

    /**
     * This one connector, with a 10 s connect timeout and a 60 s response timeout, is shared by
     * the token client and every per-municipality client.
     */
    private val clientConnector: ClientHttpConnector = ReactorClientHttpConnector(
        HttpClient
            .create()
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
            .responseTimeout(RESPONSE_TIMEOUT)
    )

    /**
     * It has no token filter and no base URL, so token requests carry no token, cannot re-enter
     * refreshToken, and need the full URL built in getAuthorizationToken.
     */
    internal var webAuthClient = WebClient.builder().clientConnector(clientConnector).build()

    private val logger: Logger = LoggerFactory.getLogger(ServidorConsumoRndsWebClient::class.java)

    /**
     * Holds the last token fetched for each municipality id; updateToken and refreshToken write
     * it, and the filter in getWebClient reads it.
     */
    private val tokens: ConcurrentHashMap<Long, String> = ConcurrentHashMap()

    private val webClients: ConcurrentHashMap<Long, WebClient> = ConcurrentHashMap()

    fun getWebClient(configuracao: ConfiguracaoServidorConsumoRnds): WebClient {
        val municipioId = configuracao.localidade.id
        // Kotlin's ConcurrentMap.getOrPut keeps only one client per id, though the builder may run
        // twice under a race. The client keeps this configuracao's usuario and senha, so changed
        // credentials apply only after clearCache.
        return webClients.getOrPut(municipioId) {
            WebClient.builder()
                .filter(
                    WebClientAuthUtils.tokenFilter(
                        { tokens[municipioId] ?: "" },
                        { refreshToken(municipioId, configuracao.usuario, configuracao.senha) }
                    )
                )
                .baseUrl(apiBaseUrl)
                .clientConnector(clientConnector)
                .build()
        }
    }

    fun updateToken(municipioId: Long, clientId: String, clientSecret: String) {
        // The 10 s timeout, a transport error or a rejected request all reach doOnError. There the
        // HttpUnauthorized thrown surfaces through block() to the caller.
        this.getAuthorizationToken(clientId, clientSecret)
            .timeout(Duration.ofSeconds(10))
            .doOnSuccess { this.tokens[municipioId] = it }
            .doOnError {
                this.logger.error("Não foi possível habilitar com os dados informados. Verifique as informações e tente novamente mais tarde:", it)
                throw HttpUnauthorized("Não foi possível habilitar com os dados informados. Verifique as informações e tente novamente mais tarde.")
            }
            .block()
    }

    fun clearCache(municipioId: Long) {
        tokens.remove(municipioId)
        webClients.remove(municipioId)
    }

    /**
     * The new token is stored before it is emitted, so the filter's next read of tokens sees it.
     */
    private fun refreshToken(municipioId: Long, clientId: String, clientSecret: String): Mono<String> {
        return this.getAuthorizationToken(clientId, clientSecret)
            .flatMap { novoToken ->
                tokens[municipioId] = novoToken
                Mono.just(novoToken)
            }
            .doOnError { logger.error("Erro ao atualizar o token no servidor.", it) }
            .onErrorMap(
                { it is WebClientResponseException && STATUS_CREDENCIAL_INVALIDA.contains(it.statusCode.value()) },
                { HttpUnauthorized("Credenciais do servidor de consumo RNDS rejeitadas.", it) }
            )
    }

    private fun getAuthorizationToken(clientId: String, clientSecret: String): Mono<String> {
        // The POST sends grant_type=client_credentials with client_id and client_secret as a form,
        // and only the token field of the response is kept.
        return this.webAuthClient.post().uri("$apiBaseUrl/auth/token")
            .contentType(MediaType.APPLICATION_FORM_URLENCODED)
            .body(
                BodyInserters.fromFormData(GRANT_TYPE, GRANT_TYPE_CLIENT_CREDENTIALS)
                    .with(CLIENT_ID, clientId)
                    .with(CLIENT_SECRET, clientSecret)
            )
            .retrieve()
            .bodyToMono(TokenResponse::class.java)
            .map { tokenResponse -> tokenResponse.token }
    }

}
