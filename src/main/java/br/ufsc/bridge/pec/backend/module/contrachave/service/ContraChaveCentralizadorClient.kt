/*
 * Posts a chave and contraChave pair as JSON to the activation endpoint under the configured base
 * URL and turns the reply into an id. The RestTemplate is built once per bean on Apache
 * HttpClient, which reads JVM system properties, never retries and never follows redirects.
 * ativarContraChave builds and checks the URL, posts, then checks status, body and fields in that
 * order. Every transport, configuration or malformed-reply failure becomes HttpInternalServerError
 * with the same message, while an explicit refusal returns null.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.ContraChaveProperties
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError

import java.net.URI

import org.apache.http.impl.client.HttpClients
import org.springframework.boot.web.client.RestTemplateBuilder
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory
import org.springframework.stereotype.Component
import org.springframework.web.client.RestClientException
import org.springframework.web.client.RestTemplate
import org.springframework.web.util.UriComponentsBuilder

@Component
class ContraChaveCentralizadorClient(
    bridgeProperties: BridgeProperties,
    restTemplateBuilder: RestTemplateBuilder
) {

    private val contraChaveProperties: ContraChaveProperties = bridgeProperties.integracoesExternas.contraChave
    private val restTemplate: RestTemplate = restTemplateBuilder.requestFactory {
        HttpComponentsClientHttpRequestFactory(
            HttpClients.custom()
                .useSystemProperties()
                .disableAutomaticRetries()
                .disableRedirectHandling()
                .build()
        ).apply {
            setConnectTimeout(TIMEOUT_CONEXAO_MILLIS)
            setReadTimeout(TIMEOUT_LEITURA_MILLIS)
            setConnectionRequestTimeout(TIMEOUT_OBTENCAO_CONEXAO_MILLIS)
        }
    }.build()

    /**
     * Returns the id when autorizada is true and null when it is false; a missing flag, or a
     * missing id on an authorized reply, counts as a failure rather than a refusal.
     */
    fun ativarContraChave(chave: String, contraChave: String): Long? {
        val url = createUrlAtivacaoContraChave()

        val headers = HttpHeaders()
        headers.contentType = MediaType.APPLICATION_JSON
        headers.accept = listOf(MediaType.APPLICATION_JSON)

        val response = try {
            restTemplate.postForEntity(
                url,
                HttpEntity(AtivarContraChaveRequest(chave, contraChave), headers),
                AtivarContraChaveResponse::class.java
            )
        } catch (e: RestClientException) {
            // With Spring's default error handler this also covers 4xx and 5xx replies, timeouts
            // and connection errors; the cause is kept on the thrown error.
            throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.", e)
        }

        // Other 2xx codes and 3xx replies, which are not followed, end here.
        if (response.statusCode != HttpStatus.OK) {
            throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")
        }

        val body = response.body
            ?: throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")
        val autorizada = body.autorizada
            ?: throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")

        // Refusal is returned as null so the caller can audit it.
        if (!autorizada) {
            return null
        }

        val contraChaveId = body.contraChaveId
            ?: throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")

        // Example: an authorized reply with id 0 or -5 still fails here.
        if (contraChaveId <= 0L) {
            throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")
        }

        return contraChaveId
    }

    private fun createUrlAtivacaoContraChave(): URI {
        // build(true) treats the configured url as already encoded, so it is not encoded again; a
        // malformed or non-http url raises IllegalArgumentException.
        val uri = try {
            UriComponentsBuilder
                .fromHttpUrl(contraChaveProperties.url)
                .path("/api/contra-chave/ativar")
                .build(true)
                .toUri()
        } catch (e: IllegalArgumentException) {
            throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.", e)
        }

        // A url that parses but yields no host is rejected before any request is sent.
        if (uri.host == null) {
            throw HttpInternalServerError("Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente.")
        }

        return uri
    }

    /**
     * Timeouts: 10 s to connect, 20 s waiting for data, 2 s to obtain a pooled connection.
     */
    companion object {
        private const val TIMEOUT_CONEXAO_MILLIS = 10000
        private const val TIMEOUT_LEITURA_MILLIS = 20000
        private const val TIMEOUT_OBTENCAO_CONEXAO_MILLIS = 2000
    }

}
