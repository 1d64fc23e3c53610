/*
 * Returns solicitações de exame over a GET endpoint as a JSON:API document, following the same
 * sequence as the encaminhamentos controller but with the exam service, mapper and converter. The
 * principal yields an auth context that must grant the regulação resource, then the filters are
 * validated and mapped, together with the principal's município ids, into the exam query filter.
 * The query and the conversion of each item run inside one timed block labelled for exames
 * solicitados, and the list is returned with warnings drawn from the same filters.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoAuthContext
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResources
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoUserPrincipal
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.ExameSolicitadoQueryFilterMapper
import br.ufsc.bridge.pec.backend.module.integracao.common.util.IntegracaoRegulacaoWebRequestUtils
import br.ufsc.bridge.pec.backend.module.integracao.common.util.PecJsonApiResponseBuilder
import br.ufsc.bridge.pec.backend.module.integracao.common.validator.IntegracaoRegulacaoFilterWarningValidator
import br.ufsc.bridge.pec.backend.module.integracao.common.validator.IntegracaoRegulacaoRequestFilterDtoValidator
import br.ufsc.bridge.pec.backend.module.integracao.v1.converter.V1IntegracaoRegulacaoExameSolicitadoConverter
import org.springframework.hateoas.RepresentationModel
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

/**
 * Exposes the read-only integração endpoint for solicitações de exame.
 */
@RestController
@RequestMapping(
    value = ["/api/integracao/v1/exames-solicitados"],
    produces = ["application/vnd.api+json"],
)
open class V1IntegracaoRegulacaoExamesSolicitadosGetController(
    private val integracaoRegulacaoExameSolicitadoConverter: V1IntegracaoRegulacaoExameSolicitadoConverter,
    private val validator: IntegracaoRegulacaoRequestFilterDtoValidator,
    private val exameService: ExameService,
    private val exameSolicitadoQueryFilterMapper: ExameSolicitadoQueryFilterMapper,
    private val warnings: IntegracaoRegulacaoFilterWarningValidator,
    private val instrumentationService: InstrumentationService
) {

    /**
     * The endpoint sits at the class path itself, and FlaggedBy attaches the experimental and
     * piloto integração regulação flag paths to it.
     */
    @GetMapping
    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.PILOTO_INTEGRACAO_REGULACAO
        ]
    )
    fun getExamesSolicitados(
        filters: IntegracaoRegulacaoRequestFilterDto,
        @AuthenticationPrincipal principal: IntegracaoUserPrincipal
    ): ResponseEntity<RepresentationModel<*>> = run {
        // The whole pipeline, including the access check and validation, runs inside this wrapper,
        // and whatever it returns becomes the response.
        IntegracaoRegulacaoWebRequestUtils.runCatchingWithServerErrorResolution {
            val context = IntegracaoAuthContext.from(principal)
            context.checkAccess(IntegracaoResources.regulacao)

            validator.validate(filters).throwIfInvalid()

            val domainFilter = exameSolicitadoQueryFilterMapper.toTarget(filters, principal.municipiosIds)

            // Conversion happens inside the measured block, so the recorded time covers both the
            // service query and the mapping of every exam to its integração representation.
            val resources = instrumentationService.executeMeasuring("Integracao::examesSolicitados") {
                exameService.getExamesSolicitados(domainFilter!!)
                    .map { integracaoRegulacaoExameSolicitadoConverter.toTarget(it) }
            }
            // An empty exam list still yields an ok response with the filter warnings attached.
            // resources is asserted non-null with !! first.
            PecJsonApiResponseBuilder.of(resources!!)
                .withWarnings(warnings.validate(filters))
                .ok()
        }
    }
}
