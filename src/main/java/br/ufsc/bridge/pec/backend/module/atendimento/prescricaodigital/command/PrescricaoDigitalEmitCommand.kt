/*
 * Asks the digital-signature service to issue an already created prescription and returns its
 * access URL. execute picks the path prefix from the receipt type and posts to prefix/id/emitir,
 * blocking for the reply. Any error is logged and classified by isNaoEmitida. Classified errors
 * become DocumentoDigitalNaoEmitidoException, and all others become
 * AssinaturaDigitalConnectionException.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.AssinaturaDigitalConnectionException
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.DocumentoDigitalNaoEmitidoException
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.PrescricaoDigitalEmitResponseDto
import java.net.ConnectException
import java.net.UnknownHostException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.ResponseEntity
import org.springframework.stereotype.Component
import org.springframework.web.reactive.function.client.WebClientRequestException
import org.springframework.web.reactive.function.client.WebClientResponseException

@Component
class PrescricaoDigitalEmitCommand(
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
) {
    private val logger: Logger = LoggerFactory.getLogger(PrescricaoDigitalEmitCommand::class.java)


    fun execute(
        prescricaoId: String, tipoReceita: TipoReceita
    ): String {
        val prefixUri = resolvePrefixUriByTipoReceita(tipoReceita)

        try {
            // Example: a COMUM prescription with id "abc" is posted to
            // /api/v1/prescricoes/abc/emitir with no request body.
            val responseEntity: ResponseEntity<PrescricaoDigitalEmitResponseDto>? =
                assinaturaDigitalWebClient.webClient.post()
                    .uri("$prefixUri/$prescricaoId/emitir")
                    .retrieve()
                    .toEntity(PrescricaoDigitalEmitResponseDto::class.java)
                    .block()

            // A missing entity, body or URL throws inside the try, and since that is not a
            // web-client exception it ends up as AssinaturaDigitalConnectionException.
            return responseEntity?.body?.urlAcessoPrescricao ?: throw NullPointerException("Não foi possível obter a URL de acesso a prescrição digital.")
        } catch (e: Exception) {
            logger.error("Erro ao emitir prescrição digital", e)
            if(isNaoEmitida(e)){
                throw DocumentoDigitalNaoEmitidoException()
            }else{
                throw AssinaturaDigitalConnectionException();
            }
        }
    }

    // Client errors (4xx) and unreachable hosts mean the document was not issued
    internal fun isNaoEmitida(e: Exception): Boolean {
        // Example: a 404 response gives true, while a 503 or a timeout root cause gives false. A
        // null rootCause fails both type tests and gives false.
        return when (e) {
            is WebClientResponseException -> e.rawStatusCode in 400..499

            is WebClientRequestException ->
                e.rootCause is ConnectException || e.rootCause is UnknownHostException

            else -> false
        }
    }

    internal fun resolvePrefixUriByTipoReceita(tipoReceita: TipoReceita): String {
        // Every non-COMUM type, SNCR ones included, uses the v1 controlled prefix; no flags are
        // consulted here.
        return if (tipoReceita == TipoReceita.COMUM) "/api/v1/prescricoes" else "/api/v1/prescricoes-controladas"
    }
}
