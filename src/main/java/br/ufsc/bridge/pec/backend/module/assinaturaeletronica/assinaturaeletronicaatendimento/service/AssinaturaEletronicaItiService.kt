/*
 * Talks to the OAuth provider registered as "iti" and to a signing endpoint. getAccessToken turns
 * an authorization code into an access token with a form POST to the registration's token URI.
 * getSignature sends a Base64 hash with that token as bearer and returns the response body as raw
 * signature bytes. Both calls build a fresh RestTemplate, log any failure and rethrow it
 * unchanged, so callers see the original exception.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.service

import java.util.HashMap

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Value
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.MediaType
import org.springframework.security.oauth2.client.registration.ClientRegistrationRepository
import org.springframework.security.oauth2.core.endpoint.OAuth2ParameterNames
import org.springframework.stereotype.Service
import org.springframework.util.LinkedMultiValueMap
import org.springframework.web.client.RestTemplate
import org.springframework.web.client.exchange
import org.springframework.web.util.UriComponentsBuilder

@Service
class AssinaturaEletronicaItiService(
    private val clientRegistrationRepository: ClientRegistrationRepository,
    @Value("\${bridge.integracoes-externas.iti.assinatura-url}") private val assinaturaUrl: String,
) {

    private val logger: Logger = LoggerFactory.getLogger(AssinaturaEletronicaItiService::class.java)

    fun getAccessToken(oauthTempCode: String, uriComponentsBuilder: UriComponentsBuilder) : String {

        val clientRegistration = clientRegistrationRepository.findByRegistrationId("iti")

        // {baseUrl} becomes the builder's URI string and {registrationId} becomes iti, so a
        // template {baseUrl}/cb/{registrationId} turns into that string followed by /cb/iti. OAuth
        // 2.0 requires this to match the redirect URI used when the code was issued.
        val redirectUri = clientRegistration.redirectUri
            .replace("{baseUrl}", uriComponentsBuilder.toUriString())
            .replace("{registrationId}", "iti")

        // A MultiValueMap body makes RestTemplate send these pairs as an
        // application/x-www-form-urlencoded form, with the client credentials in the body.
        val oauthParams = LinkedMultiValueMap<String?, String>().apply {
            add(OAuth2ParameterNames.CODE, oauthTempCode)
            add(OAuth2ParameterNames.GRANT_TYPE, "authorization_code")
            add(OAuth2ParameterNames.CLIENT_ID, clientRegistration.clientId)
            add(OAuth2ParameterNames.CLIENT_SECRET, clientRegistration.clientSecret)
            add(OAuth2ParameterNames.REDIRECT_URI, redirectUri)
            add(OAuth2ParameterNames.SCOPE, "signature_session")
        }

        val headers = HttpHeaders().apply {
            accept = listOf(MediaType.APPLICATION_JSON)
        }

        try {
            val tokenUri = clientRegistration.providerDetails.tokenUri
            val response = RestTemplate().exchange<Map<*, *>>(
                tokenUri,
                HttpMethod.POST,
                HttpEntity(oauthParams, headers),
                Map::class.java
            )
            // A missing body throws at the non-null assertion, and a missing access_token fails
            // the String cast; both land in the catch below.
            return response.body!![OAuth2ParameterNames.ACCESS_TOKEN] as String
        } catch (e: Exception) {
            logger.error("Não foi possível obter o access token.", e)
            throw e
        }

    }

    fun getSignature(accessToken: String, hashBase64: String) : ByteArray {

        val headers = HttpHeaders().apply {
            accept = listOf(MediaType.ALL)
            contentType = MediaType.APPLICATION_JSON
            setBearerAuth(accessToken)
        }

        val restTemplate = RestTemplate()

        val entity = HashMap<String, String>()
        // The JSON body has one field, hashBase64, carrying the digest computed by the caller.
        entity["hashBase64"] = hashBase64
        val httpEntity = HttpEntity(entity, headers)

        try {
            // The body is returned as raw bytes, which the caller writes directly into the PDF
            // signature slot.
            return restTemplate
                .exchange(
                    assinaturaUrl,
                    HttpMethod.POST,
                    httpEntity,
                    ByteArray::class.java
                )
                .body!!
        } catch (e: Exception) {
            logger.error("Não foi possível obter a assinatura.", e)
            throw e
        }

    }

}
