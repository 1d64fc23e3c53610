/*
 * Builds a web client with the given credentials, calls the credentials endpoint and waits for the
 * bodiless answer, so the calling thread blocks until the server replies.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command

import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

/**
 * Whether the digital prescription server accepts this user and password: true when it answers 2xx to a login check.
 */
@Component
class PrescricaoDigitalValidateCredentialsCommand(
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
) {
    private val logger = LoggerFactory.getLogger(PrescricaoDigitalValidateCredentialsCommand::class.java)

    fun execute(usuario: String, senha: String): Boolean =
        try {
            assinaturaDigitalWebClient.webClient(usuario, senha).get()
                .uri("/api/v1/credenciais")
                .retrieve()
                .toBodilessEntity()
                .block()
                ?.statusCode?.is2xxSuccessful == true
        } catch (e: Exception) {
            // Any failure is logged as a warning and read as refused credentials, including the
            // error retrieve raises for a 4xx or 5xx answer. A missing response also gives false.
            logger.warn("Credenciais da prescrição digital recusadas: {}", e.message)
            false
        }
}
