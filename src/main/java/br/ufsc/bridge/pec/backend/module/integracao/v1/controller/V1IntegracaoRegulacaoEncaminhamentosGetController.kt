/*
 * Serves a GET request for encaminhamentos as a JSON:API document by running one fixed pipeline:
 * build an auth context from the authenticated principal, require access to the regulação
 * resource, validate the query filters, turn them into a domain filter that includes the
 * principal's municípios, fetch and convert the records under a timing measurement, and wrap the
 * list with any filter warnings. Each step feeds or guards the next, so the order of the calls
 * inside the method must be kept.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoAuthContext
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResources
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoUserPrincipal
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.GuiaEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.GuiaEncaminhamentoQueryFilterMapper
import br.ufsc.bridge.pec.backend.module.integracao.common.util.IntegracaoRegulacaoWebRequestUtils
import br.ufsc.bridge.pec.backend.module.integracao.common.util.PecJsonApiResponseBuilder
import br.ufsc.bridge.pec.backend.module.integracao.common.validator.IntegracaoRegulacaoFilterWarningValidator
import br.ufsc.bridge.pec.backend.module.integracao.common.validator.IntegracaoRegulacaoRequestFilterDtoValidator
import br.ufsc.bridge.pec.backend.module.integracao.v1.converter.V1IntegracaoRegulacaoEncaminhamentoConverter
import org.springframework.hateoas.RepresentationModel
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

/**
 * Exposes the read-only integração endpoint for encaminhamentos.
 */
@RestController
@RequestMapping(
    value = ["/api/integracao/v1/encaminhamentos"],
    produces = ["application/vnd.api+json"]
)
open class V1IntegracaoRegulacaoEncaminhamentosGetController(
    private val integracaoRegulacaoEncaminhamentoConverter: V1IntegracaoRegulacaoEncaminhamentoConverter,
    private val validator: IntegracaoRegulacaoRequestFilterDtoValidator,
    private val guiaEncaminhamentoService: GuiaEncaminhamentoService,
    private val encaminhamentoQueryFilterMapper: GuiaEncaminhamentoQueryFilterMapper,
    private val warnings: IntegracaoRegulacaoFilterWarningValidator,
    private val instrumentationService: InstrumentationService
) {

    @GetMapping
    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.PILOTO_INTEGRACAO_REGULACAO
        ]
    )
    /**
     * The filter DTO has no binding annotation, so Spring fills it from the request parameters,
     * while the principal is injected from the security context.
     */
    fun getEncaminhamentos(
        filters: IntegracaoRegulacaoRequestFilterDto,
        @AuthenticationPrincipal principal: IntegracaoUserPrincipal
    ): ResponseEntity<RepresentationModel<*>> = run {
        IntegracaoRegulacaoWebRequestUtils.runCatchingWithServerErrorResolution {
            val context = IntegracaoAuthContext.from(principal)
            // Access is checked before validation, so a caller without the regulação resource is
            // rejected before its filters are inspected.
            context.checkAccess(IntegracaoResources.regulacao)

            // Invalid filters end the request here by throwing, so the mapper below only receives
            // filters that passed validation.
            validator.validate(filters).throwIfInvalid()

            // The principal's município ids are passed along with the request filters, so the
            // query scope depends on the caller as well as on the parameters. The result is
            // asserted non-null with !! when it is used.
            val domainFilter = encaminhamentoQueryFilterMapper.toTarget(filters, principal.municipiosIds)

            val resources = instrumentationService.executeMeasuring("Integracao::encaminhamentos") {
                guiaEncaminhamentoService.getEncaminhamentos(domainFilter!!)
                    .map { integracaoRegulacaoEncaminhamentoConverter.toTarget(it) }
            }
            // Warnings are computed from the raw filters separately from validation. They do not
            // stop the request and are attached to the successful response.
            PecJsonApiResponseBuilder.of(resources!!)
                .withWarnings(warnings.validate(filters))
                .ok()
        }
    }
}
