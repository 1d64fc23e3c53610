/*
 * Posts an atestado PDF, together with its request data, as a multipart body to the digital
 * signature service and turns the reply into the signing link. The thread waits until the
 * WebClient request finishes. Any failure along the way is logged and rethrown as a single
 * connection exception.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command

import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.AssinaturaDigitalConnectionException
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateResponseDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.util.AssinaturaDigitalUtils
import org.slf4j.LoggerFactory
import org.springframework.http.MediaType
import org.springframework.stereotype.Component

/**
 * Sends an atestado's PDF to the signature server; gives the address where the professional signs it.
 */
@Component
class AtestadoDigitalCreateCommand(
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
) {
    private val logger = LoggerFactory.getLogger(AtestadoDigitalCreateCommand::class.java)

    fun execute(request: AssinaturaDigitalCreateRequestDto, pdfAtestado: ByteArray): String {
        try {
            // block() makes the call synchronous, and an error status makes retrieve signal an
            // error, which the catch below treats like a network failure.
            val response = assinaturaDigitalWebClient.webClient.post()
                .uri("/api/v1/atestados")
                .contentType(MediaType.MULTIPART_RELATED)
                .body(AssinaturaDigitalUtils.getBodyCreateResponse("atestado", request, pdfAtestado))
                .retrieve()
                .toEntity(AssinaturaDigitalCreateResponseDto::class.java)
                .block()
            // The link is built from the reply together with the client's base URL.
            return AssinaturaDigitalUtils.getUrlAssinarDocumento(response, assinaturaDigitalWebClient.apiBaseURL)
        } catch (e: Exception) {
            logger.error("Erro ao criar atestado digital", e)
            // The new exception is built without the caught one, so the original cause reaches
            // only the log line above.
            throw AssinaturaDigitalConnectionException()
        }
    }
}
