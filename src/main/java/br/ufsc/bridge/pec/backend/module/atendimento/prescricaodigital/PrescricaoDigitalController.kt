/*
 * Serves the authenticated digital-prescription operations: issue, generate, download and
 * invalidate, plus an empty signature callback. Every operation except the callback first passes
 * the principal to accessChecker.check and then delegates to PrescricaoDigitalService. Generation
 * adds an SNCR professional check when the input calls for SNCR numbering. Issue and generate pass
 * HttpBadRequest through unchanged and wrap any other exception in HttpInternalServerError with
 * its message. Download and invalidate wrap every exception, bad requests included.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.EmitirPrescricaoDigitalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.model.PrescricaoDigitalDownloadRequestInput
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.model.PrescricaoDigitalInvalidarRequestInput
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.security.PrescricaoDigitalAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.service.PrescricaoDigitalService
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/atendimento")
class PrescricaoDigitalController(
    private val prescricaoDigitalService: PrescricaoDigitalService,
    private val accessChecker: PrescricaoDigitalAccessChecker,
    private val flags: Flags
) {

    /**
     * Acknowledges the signature service's callback with an empty 200; it performs no access check
     * and reads no parameters.
     */
    @GetMapping("prescricao-digital/assinatura/callback")
    fun callBackPrescricaoDigital(): ResponseEntity<Void> {
        return ResponseEntity.ok().build()
    }

    @PostMapping("emitirPrescricaoDigital")
    fun emitirPrescricaoDigital(
        @RequestBody emitirAssinaturaDigitalInput: EmitirPrescricaoDigitalInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<Void> {
        // The access check runs before the service call, so a principal rejected by check never
        // reaches emission.
        try {
            accessChecker.check(userPrincipal)
            prescricaoDigitalService.emitPrescricaoDigital(emitirAssinaturaDigitalInput, userPrincipal)
            return ResponseEntity.ok().build()
        } catch (e: HttpBadRequest) {
            // Kotlin tries catch clauses in order, so this clause must stay above the Exception
            // clause; otherwise bad requests would be reported as internal server errors.
            throw e
        } catch (e: Exception) {
            throw HttpInternalServerError(e.message)
        }
    }

    @PostMapping("gerarPrescricaoDigital")
    fun gerarPrescricaoDigital(
        @RequestBody input: ImpressaoMedicamentosDto,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<String> {
        try {
            accessChecker.check(userPrincipal)
            // The general check always runs first; the SNCR professional check is added only when
            // isUsaNumeracaoSncr holds.
            if (isUsaNumeracaoSncr(input)) {
                accessChecker.checkProfissionalAceitoSncr(userPrincipal)
            }
            // The service's string result is returned to the caller unchanged as the response
            // body.
            val response = prescricaoDigitalService.gerarPrescricaoDigital(input, userPrincipal)
            return ResponseEntity.ok().body(response)
        } catch (e: HttpBadRequest) {
            throw e
        } catch (e: Exception) {
            throw HttpInternalServerError(e.message)
        }
    }

    @PostMapping("downloadPrescricaoDigital")
    fun downloadPrescricaoDigital(
        @RequestBody input: PrescricaoDigitalDownloadRequestInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<ByteArrayResource> {
       // With no HttpBadRequest clause, any failure, including one thrown by check, reaches the
       // client as an internal server error.
       try {
            accessChecker.check(userPrincipal)
            return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF)
                .body(prescricaoDigitalService.downloadPrescricaoDigital(input.codigoPrescricaoDigital))
        } catch (e: Exception) {
            throw HttpInternalServerError(e.message)
        }
    }

    @PostMapping("invalidarPrescricaoDigital")
    fun invalidarPrescricaoDigital(
        @RequestBody input: PrescricaoDigitalInvalidarRequestInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<Void> {
        try {
            accessChecker.check(userPrincipal)
            prescricaoDigitalService.invalidarPrescricaoDigital(input, userPrincipal)
            return ResponseEntity.ok().build()
        } catch (e: Exception) {
            // As with download, every exception from the check or the service is wrapped, so no
            // bad-request status escapes this endpoint.
            throw HttpInternalServerError(e.message)
        }
    }

    /**
     * Only the first medication's tipoReceita is consulted. A null list, an empty list or a null
     * tipoReceita gives false, and the flag is read only when that first type is SNCR. Example:
     * SNCR type with INTEGRACAO_SNCR off gives false.
     */
    private fun isUsaNumeracaoSncr(input: ImpressaoMedicamentosDto): Boolean {
        return(input.medicamentos?.firstOrNull()?.tipoReceita?.isSncr ?: false) && flags.isEnabled(FlagPath.INTEGRACAO_SNCR)
    }

}
