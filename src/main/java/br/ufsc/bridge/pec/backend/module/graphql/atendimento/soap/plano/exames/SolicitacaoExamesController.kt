/*
 * Serves POST endpoints under one base path, and each one returns a generated PDF as the response
 * body. Every handler runs the same two access checks on the authenticated principal. It then
 * delegates to ExameService for the batch exam-request print, or to
 * RequisicaoExameSaudeMulherService for four mammography and cytopathology request forms. The
 * controller holds no state beyond the injected services, so the handlers are independent and can
 * be called in any order. Exceptions from PDF generation are rewrapped as HttpInternalServerError
 * with a fixed message, but exceptions from the access checks escape unwrapped because those
 * checks run before the try block.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoExameSaudeMulherInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoRastreioCancerInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoSolicitacaoExameInputDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.RequisicaoExameSaudeMulherService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

/**
 * Receives all three services through the constructor; instrumentationService is used only by the
 * batch endpoint.
 */
@RestController
@RequestMapping("/api/atendimento/imprimirSolicitacaoExames")
class SolicitacaoExamesController(
    private val exameService: ExameService,
    private val requisicaoExameSaudeMulherService: RequisicaoExameSaudeMulherService,
    private val instrumentationService: InstrumentationService,
) {
    /**
     * Maps to the base path itself with no sub-path, and passes the whole input and principal to
     * imprimirTodasSolicitacaoExames to build a single PDF.
     */
    @PostMapping
    fun imprimirSolicitacaoExames(
        @RequestBody input: ImpressaoSolicitacaoExameInputDto,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        // A new AuthContext is built from the principal for each check, and the resource check
        // comes first, so the CBO check runs only if checkAccess returns normally.
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
        // Spreads the CBO group registered under ADICIONAR into the vararg; if the map has no
        // entry for that key, an empty array is passed instead of null.
        AuthContext.from(userPrincipal).checkAccessByCbo(
            *(AcessoCboGroup.exames[TipoAcessoCboEnum.ADICIONAR] ?: emptyArray())
        )
        try {
            // Timed under the label SolicitacaoExames::ImpressaoEmLote, and the value returned by
            // executeMeasuring becomes the PDF body.
            val pdf = instrumentationService.executeMeasuring("SolicitacaoExames::ImpressaoEmLote") {
                exameService.imprimirTodasSolicitacaoExames(input, userPrincipal)
            }

            // Responds with status 200 and the application/pdf content type, and sends the byte
            // array as the body.
            return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdf)
        } catch (e: Exception) {
            // Any Exception from the service or the timing wrapper is replaced by
            // HttpInternalServerError, which keeps the original as its cause, so clients see one
            // fixed message.
            throw HttpInternalServerError("Não é possível imprimir a solicitação de exames.", e)
        }
    }

    /**
     * Unlike the batch endpoint, the four form endpoints below call their service directly and are
     * not timed through instrumentationService.
     */
    @PostMapping("imprimirRequisicaoMamografia")
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.PILOTO_EXAMES_SAUDE_MULHER)
    fun imprimirRequisicaoMamografia(
        @RequestBody input: ImpressaoRequisicaoExameSaudeMulherInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
        AuthContext.from(userPrincipal).checkAccessByCbo(
            *(AcessoCboGroup.exames[TipoAcessoCboEnum.ADICIONAR] ?: emptyArray())
        )
        try {
            val pdf = requisicaoExameSaudeMulherService.imprimirRequisicaoMamografia(input, userPrincipal)

            return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdf)
        } catch (e: Exception) {
            throw HttpInternalServerError("Não é possível imprimir a requisição de exame de mamografia.", e)
        }
    }

    /**
     * Uses the same input type and the same flag pair as the mammography endpoint above, and
     * differs only in the service method and the error message.
     */
    @PostMapping("imprimirRequisicaoCitopatologico")
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.PILOTO_EXAMES_SAUDE_MULHER)
    fun imprimirRequisicaoCitopatologico(
        @RequestBody input: ImpressaoRequisicaoExameSaudeMulherInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
        AuthContext.from(userPrincipal).checkAccessByCbo(
            *(AcessoCboGroup.exames[TipoAcessoCboEnum.ADICIONAR] ?: emptyArray())
        )
        try {
            val pdf = requisicaoExameSaudeMulherService.imprimirRequisicaoCitopatologico(input, userPrincipal)

            return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdf)
        } catch (e: Exception) {
            throw HttpInternalServerError("Não é possível imprimir a requisição de exames citopatológicos.", e)
        }
    }


    /**
     * The ComDados variants take ImpressaoRequisicaoRastreioCancerInput instead, and each names
     * its own second flag. This one reuses the plain mammography error message, so the message
     * alone does not show which endpoint failed.
     */
    @PostMapping("imprimirRequisicaoMamografiaComDados")
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.SOLICITACAO_EXAME_MAMOGRAFIA)
    fun imprimirRequisicaoMamografiaComDados(
        @RequestBody input: ImpressaoRequisicaoRastreioCancerInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
        AuthContext.from(userPrincipal).checkAccessByCbo(
            *(AcessoCboGroup.exames[TipoAcessoCboEnum.ADICIONAR] ?: emptyArray())
        )
        try {
            val pdf = requisicaoExameSaudeMulherService.imprimirRequisicaoMamografiaComDados(input, userPrincipal)

            return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdf)
        } catch (e: Exception) {
            throw HttpInternalServerError("Não é possível imprimir a requisição de exame de mamografia.", e)
        }
    }

    /**
     * Mirrors the mammography ComDados endpoint with a cytopathology service call and its own
     * flag, and shares its error message with the plain cytopathology endpoint.
     */
    @PostMapping("imprimirRequisicaoCitopatologicoComDados")
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.PILOTO_SOLICITACAO_EXAME_CITOPATOLOGICO_UTERINO)
    fun imprimirRequisicaoCitopatologicoComDados(
        @RequestBody input: ImpressaoRequisicaoRastreioCancerInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
    ): ResponseEntity<ByteArray> {
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
        AuthContext.from(userPrincipal).checkAccessByCbo(
            *(AcessoCboGroup.exames[TipoAcessoCboEnum.ADICIONAR] ?: emptyArray())
        )
        try {
            val pdf = requisicaoExameSaudeMulherService.imprimirRequisicaoCitopatologicoComDados(input, userPrincipal)

            return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdf)
        } catch (e: Exception) {
            throw HttpInternalServerError("Não é possível imprimir a requisição de exames citopatológicos.", e)
        }
    }
}
