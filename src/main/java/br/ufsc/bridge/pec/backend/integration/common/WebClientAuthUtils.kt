/*
 * Provides an exchange filter to attach to a WebClient. It takes functions rather than values, so
 * the token is read when each request is sent and renewed only when the server refuses it.
 */
package br.ufsc.bridge.pec.backend.integration.common

import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.web.reactive.function.client.ClientRequest
import org.springframework.web.reactive.function.client.ExchangeFilterFunction
import reactor.core.publisher.Mono

object WebClientAuthUtils {

    /**
     * Sends the current token as Bearer; when the server answers 401 the token is asked anew ([refresh]) and the
     * request sent once more with it.
     */
    @JvmStatic
    fun tokenFilter(token: () -> String, refresh: () -> Mono<String>): ExchangeFilterFunction =
        ExchangeFilterFunction { request, next ->
            next.exchange(withToken(request, token())).flatMap { response ->
                if (response.statusCode() == HttpStatus.UNAUTHORIZED) {
                    // The 401 body is released before the retry, so its connection is freed. The
                    // retry's answer, even a second 401, is returned as it is, so a request is
                    // retried at most once.
                    response.releaseBody().then(refresh()).flatMap { novo -> next.exchange(withToken(request, novo)) }
                } else {
                    Mono.just(response)
                }
            }
        }

    private fun withToken(request: ClientRequest, token: String): ClientRequest =
        ClientRequest.from(request).headers { it.set(HttpHeaders.AUTHORIZATION, "Bearer $token") }.build()
}
