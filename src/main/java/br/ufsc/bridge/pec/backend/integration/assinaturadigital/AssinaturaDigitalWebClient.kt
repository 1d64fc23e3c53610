/*
 * Builds WebClients for the signature server on demand. The webClient property reads the stored
 * user and password each time and passes them to the two-argument builder, which can also be
 * called directly with other credentials.
 */
package br.ufsc.bridge.pec.backend.integration.assinaturadigital

import br.ufsc.bridge.pec.backend.config.Configuracao
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component
import org.springframework.web.reactive.function.client.WebClient

/**
 * The client of the digital signature and prescription server: its address is the setting
 * `bridge.integracoes-externas.assinatura-digital.url`, and every request logs in (HTTP Basic) with the user and
 * password of the installation's digital prescription configuration.
 */
@Component
class AssinaturaDigitalWebClient(
    @Value("\${bridge.integracoes-externas.assinatura-digital.url}") val apiBaseURL: String,
    private val configuracao: Configuracao,
) {

    /**
     * Built at each use, so a change of the configured credentials applies to the next request.
     */
    val webClient: WebClient
        get() = webClient(
            configuracao.get(Configuracao.prescricaodigitalUsuario).orEmpty(),
            configuracao.get(Configuracao.prescricaodigitalSenha).orEmpty(),
        )

    /**
     * Each call returns a new client with the base URL and a default Basic header; missing stored
     * credentials are sent as empty strings.
     */
    fun webClient(usuario: String, senha: String): WebClient =
        WebClient.builder()
            .baseUrl(apiBaseURL)
            .defaultHeaders { it.setBasicAuth(usuario, senha) }
            .build()
}
