/*
 * Exposes certificate endpoints under /api/atestado. Each handler builds an AuthContext from the
 * authenticated principal and runs an AtestadoAccessChecker check before calling a service, so a
 * check that throws stops the work before anything is generated. The two print endpoints return
 * the service's bytes as a PDF response. The two digital endpoints wrap both the check and the
 * service call in a try block, logging any exception and rethrowing it as HttpInternalServerError.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.EmitirAtestadoDigitalInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoRecenteImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.AtestadoAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.AtestadoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.EmitirAtestadoDigitalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.GerarAtestadoDigitalService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/atestado")
class AtestadoController(
    private val atestadoAccessChecker: AtestadoAccessChecker,
    private val emitirAtestadoDigitalService: EmitirAtestadoDigitalService,
    private val atestadoService: AtestadoService,
    private val gerarAtestadoDigitalService: GerarAtestadoDigitalService,
) {
    /**
     * Written to only in the catch blocks of the two digital-certificate endpoints.
     */
    private val logger: Logger = LoggerFactory.getLogger(AtestadoController::class.java)

    @PostMapping("/imprimirAtestado")
    fun imprimirAtestado(
        @RequestBody input: AtestadoImpressaoInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        val context = AuthContext.from(userPrincipal)
        // Access for an existing certificate is checked by its id before the PDF is produced.
        atestadoAccessChecker.checkAccessImpressaoById(context, input.id)

        val atestado = atestadoService.gerarAtestado(input, userPrincipal)

        return ResponseEntity.ok()
            .contentType(MediaType.APPLICATION_PDF)
            .body(atestado)
    }

    @PostMapping("/imprimirAtestadoRecente")
    fun imprimirAtestadoRecente(
        @RequestBody input: AtestadoRecenteImpressaoInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        val context = AuthContext.from(userPrincipal)
        // This endpoint checks access by the input's tipo rather than by an id.
        atestadoAccessChecker.checkAccessImpressao(context, input.tipo)

        // The third argument is passed as false here.
        val atestado = atestadoService.gerarAtestadoRecente(input, userPrincipal, false)

        return ResponseEntity.ok()
            .contentType(MediaType.APPLICATION_PDF)
            .body(atestado)
    }

    @PostMapping("/gerarAtestadoDigital")
    fun gerarAtestadoDigital(
        @RequestBody input: AtestadoRecenteImpressaoInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<String> {
        // The catch takes every Exception, so a refusal from the access check is logged and
        // rethrown as HttpInternalServerError just like a service failure, keeping the original as
        // the cause.
        try {
            val context = AuthContext.from(userPrincipal)
            // This check covers both print access for the tipo and whether digital signature is
            // enabled.
            atestadoAccessChecker.checkAccessImpressaoAndAssinaturaDigitalEnabled(context, input.tipo)

            // The service's string result is returned unchanged as the response body.
            val codigoDocumentoAssinado = gerarAtestadoDigitalService.execute(input, userPrincipal)

            return ResponseEntity.ok()
                .body(codigoDocumentoAssinado)
        } catch (e: Exception) {
            val errorMessage = "Erro ao gerar atestado digital"
            logger.error(errorMessage, e)
            throw HttpInternalServerError(errorMessage, e)
        }
    }

    @PostMapping("/emitirAtestadoDigital")
    fun emitirAtestadoDigital(
        @RequestBody
        emitirAtestadoDigitalInput: EmitirAtestadoDigitalInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<Void> {
        try {
            val context = AuthContext.from(userPrincipal)
            // Unlike the other endpoints, this check uses only the caller's context and reads no
            // field from the input.
            atestadoAccessChecker.checkAccessEmissaoDigital(context)

            emitirAtestadoDigitalService.execute(emitirAtestadoDigitalInput, userPrincipal)
            // Success is signalled by an empty 200 response.
            return ResponseEntity.ok().build()
        } catch (e: Exception) {
            val errorMessage = "Erro ao emitir atestado digital"
            logger.error(errorMessage, e)
            throw HttpInternalServerError(errorMessage, e)
        }
    }
}
