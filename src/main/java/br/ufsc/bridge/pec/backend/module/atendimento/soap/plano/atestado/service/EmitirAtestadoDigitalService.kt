/*
 * Asks the digital signature server to issue a document by its code, and on success marks the
 * matching saved atestado as signed. The HTTP call blocks the calling thread until the reply
 * arrives. Any failure or empty reply becomes AssinaturaDigitalConnectionException, which is
 * thrown before the database is touched.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service

import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.AssinaturaDigitalConnectionException
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.EmitirAtestadoDigitalInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoDigitalEmitResponseDto
import br.ufsc.bridge.pec.data.DAO
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Issues an atestado that the professional signed on the signature server; a saved atestado (atestadoId) is then marked
 * as digitally signed.
 */
@Service
class EmitirAtestadoDigitalService(
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
    private val dao: DAO,
) {
    private val logger = LoggerFactory.getLogger(EmitirAtestadoDigitalService::class.java)

    @Transactional
    fun execute(input: EmitirAtestadoDigitalInput, userPrincipal: UserPrincipal): AtestadoDigitalEmitResponseDto {
        // An exception from the request and an empty body both end as null. The elvis then turns
        // that null into one connection exception, so the caller sees a single kind of failure.
        val emitido = try {
            assinaturaDigitalWebClient.webClient.post()
                .uri("/api/v1/atestados/{codigo}/emitir", input.codigoDocumento)
                .retrieve()
                .bodyToMono(AtestadoDigitalEmitResponseDto::class.java)
                .block()
        } catch (e: Exception) {
            // The cause is only logged here; the exception thrown below carries no cause.
            logger.error("Erro ao emitir atestado digital", e)
            null
        } ?: throw AssinaturaDigitalConnectionException()
        // The flag is set on the loaded entity, which is managed within this @Transactional
        // method. With no atestadoId, as for an atestado not saved yet, only the server reply is
        // returned.
        if (input.atestadoId != null) {
            dao.safeFind<Atestado>(input.atestadoId).assinadoDigitalmente = true
        }
        return emitido
    }
}
