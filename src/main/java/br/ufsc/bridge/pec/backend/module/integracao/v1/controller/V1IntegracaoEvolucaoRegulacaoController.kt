/*
 * Accepts a regulation evolution as a JSON:API resource from an authenticated integration client
 * and stores it. The request first passes an access check on the regulation resource, then
 * validation against the caller's municipalities, then mapping to a domain input, and finally a
 * timed service save tied to the principal's id. All steps run inside
 * runCatchingWithServerErrorResolution.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoAuthContext
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResources
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoUserPrincipal
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoInputDto
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.RegulacaoEvolucaoIntegracaoInputMapper
import br.ufsc.bridge.pec.backend.module.integracao.common.util.IntegracaoRegulacaoWebRequestUtils
import br.ufsc.bridge.pec.backend.module.integracao.common.validator.RegulacaoEvolucaoIntegracaoInputValidator
import br.ufsc.bridge.pec.backend.module.integracao.v1.service.V1IntegracaoRegulacaoService
import org.springframework.hateoas.EntityModel
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping(
    value = ["/api/integracao/v1/evolucao-regulacao"],
    consumes = ["application/vnd.api+json"],
    produces = ["application/vnd.api+json"],
)
/**
 * Requests whose content type is not application/vnd.api+json are not matched by Spring to this
 * mapping.
 */
class V1IntegracaoEvolucaoRegulacaoController(
    private val validator: RegulacaoEvolucaoIntegracaoInputValidator,
    private val integracaoRegulacaoService: V1IntegracaoRegulacaoService,
    private val instrumentationService: InstrumentationService,
    private val mapper: RegulacaoEvolucaoIntegracaoInputMapper,
) {
    @PostMapping
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.PILOTO_INTEGRACAO_REGULACAO)
    fun evolucaoRegulacao(
        @RequestBody input: EntityModel<RegulacaoEvolucaoIntegracaoInputDto>,
        @AuthenticationPrincipal principal: IntegracaoUserPrincipal,
    ): ResponseEntity<Unit> =
        IntegracaoRegulacaoWebRequestUtils.runCatchingWithServerErrorResolution {
            // The access check runs before the body is read, so validation and saving come after
            // it.
            IntegracaoAuthContext.from(principal)
                .checkAccess(
                    IntegracaoResources.regulacao,
                )
            // The body's content is forced non-null, and validation receives the principal's
            // municipality ids, so whether the same payload passes depends on the caller.
            // throwIfInvalid stops the flow before mapping and saving.
            validator.validate(
                input.content!!,
                principal.municipiosIds,
            ).throwIfInvalid()
            val domainInput = mapper.toTarget(input.content)
            // The service call is wrapped for timing under the label
            // "Integracao::evolucaoRegulacao". The nullable mapper result is forced non-null for
            // the save.
            instrumentationService.executeMeasuring("Integracao::evolucaoRegulacao") {
                integracaoRegulacaoService.saveRegulacaoEvolucao(domainInput!!, principal.id)
            }
            // Success returns 200 with an empty body.
            ResponseEntity(HttpStatus.OK)
        }
}
