/*
 * Registers a prescription document with the digital-signature service and returns the URL where
 * it can be signed. execute resolves the endpoint path and multipart field name from the receipt
 * type and feature flags. It then builds the multipart body through AssinaturaDigitalUtils, posts
 * it synchronously with the shared web client, and derives the signing URL from the response and
 * the client's base URL. Any failure while building, sending or reading is logged and replaced by
 * AssinaturaDigitalConnectionException.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.AssinaturaDigitalConnectionException
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateResponseDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.util.AssinaturaDigitalUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.stereotype.Component

@Component
class PrescricaoDigitalCreateCommand(
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
    private val flags: Flags
) {
    private val logger: Logger = LoggerFactory.getLogger(PrescricaoDigitalCreateCommand::class.java)

    fun execute(
        assinaturaDigitalCreateRequestDto: AssinaturaDigitalCreateRequestDto,
        prescricaoDigitalBytes: ByteArray, tipoReceita: TipoReceita
    ): String {
        // Resolution sits outside the try, so the IllegalArgumentException for a disallowed
        // receipt type reaches the caller as-is rather than as a connection exception.
        val (prescricaoUrl, prescricaoMultipartField) = resolveFieldsByTipoReceita(tipoReceita)

        try {
            val body = AssinaturaDigitalUtils.getBodyCreateResponse(
                prescricaoMultipartField,
                assinaturaDigitalCreateRequestDto,
                prescricaoDigitalBytes
            )

            // block() waits on the calling thread for the response; the entity is typed nullable
            // and handed on as-is.
            val assinaturaDigitalCreateResponseDtoResponseEntity: ResponseEntity<AssinaturaDigitalCreateResponseDto>? =
                assinaturaDigitalWebClient.webClient.post()
                    .uri(prescricaoUrl)
                    .contentType(MediaType.MULTIPART_RELATED)
                    .body(body)
                    .retrieve()
                    .toEntity(AssinaturaDigitalCreateResponseDto::class.java)
                    .block()

            // The possibly null entity and the client's base URL are both handed to
            // getUrlAssinarDocumento, which produces the returned signing URL.
            return AssinaturaDigitalUtils.getUrlAssinarDocumento(
                assinaturaDigitalCreateResponseDtoResponseEntity,
                assinaturaDigitalWebClient.apiBaseURL
            )
        } catch (e: Exception) {
            logger.error("Erro ao criar prescrição digital", e)
            // The original exception is only logged, not attached as a cause, so callers see just
            // the connection exception.
            throw AssinaturaDigitalConnectionException();
        }
    }

    /**
     * Example: COMUM with PILOTO_PRESCRICAO_CONTROLADA on gives /api/v3/prescricoes, and with it
     * off the elvis fallback gives /api/v2/prescricoes. Both use the field "prescricao".
     */
    fun resolveFieldsByTipoReceita(tipoReceita: TipoReceita): Pair<String, String> {
        if(tipoReceita == TipoReceita.COMUM){
            return isTrue(flags.isEnabled(FlagPath.PILOTO_PRESCRICAO_CONTROLADA)){
                Pair("/api/v3/prescricoes", "prescricao")
            } ?: Pair("/api/v2/prescricoes","prescricao")
        }else if(tipoReceita.isSncr && flags.isEnabled(FlagPath.INTEGRACAO_SNCR)){
            // SNCR is tested before the pilot flag, so an SNCR type with INTEGRACAO_SNCR on uses
            // v2 even when the pilot flag is also on.
            return Pair("/api/v2/prescricoes-controladas","prescricao-controlada")
        }else{
            // Remaining types, including SNCR types with INTEGRACAO_SNCR off, are allowed only
            // under the pilot flag and are rejected otherwise.
            return isTrue(flags.isEnabled(FlagPath.PILOTO_PRESCRICAO_CONTROLADA)){
                Pair("/api/v1/prescricoes-controladas","prescricao-controlada")
            } ?: throw IllegalArgumentException("Tipo de receita não permitido.")
        }
    }
}
