/*
 * Fetches another installation's public info over HTTP. getInfo appends the shared controller path
 * to the address and decodes the JSON body into a RestPublicInfoDto. getInfoUnificacao adds a
 * scheme check in front of it. Nothing is sent until the Mono is subscribed.
 */
package br.ufsc.bridge.pec.backend.transport

import org.springframework.stereotype.Component
import org.springframework.web.reactive.function.client.WebClient
import org.springframework.web.reactive.function.client.bodyToMono

import java.net.URI
import java.time.Duration

import javax.net.ssl.SSLException

import reactor.core.publisher.Mono

/**
 * Asks another installation, at the given address, for its public info. A server that doesn't
 * answer within the timeout ends the Mono with a TimeoutException.
 */
@Component
class PecClientService(
    webClientBuilder: WebClient.Builder,
) {

    private val webClient: WebClient = webClientBuilder.build()

    fun getInfo(address: String): Mono<RestPublicInfoDto> =
        Mono.defer {
            webClient
                .get()
                .uri(infoUri(address))
                .retrieve()
                .bodyToMono<RestPublicInfoDto>()
        }.timeout(TIMEOUT)

    /**
     * Unification is made only with a central installation on https: any other address ends the
     * Mono with an SSLException, without a request.
     */
    fun getInfoUnificacao(address: String): Mono<RestPublicInfoDto> =
        if (URI(address.trim()).scheme.equals("https", ignoreCase = true)) {
            // An address with no scheme has a null scheme, which compares unequal, so it gets the
            // SSLException below.
            getInfo(address)
        } else {
            Mono.error(SSLException("A instalação central deve utilizar o protocolo https."))
        }

    private fun infoUri(address: String): URI = URI(address.trim().trimEnd('/') + RestPublicInfoController.PATH)

    companion object {
        // Counted from subscription, so the whole exchange must end within 30 seconds.
        private val TIMEOUT: Duration = Duration.ofSeconds(30)
    }
}
