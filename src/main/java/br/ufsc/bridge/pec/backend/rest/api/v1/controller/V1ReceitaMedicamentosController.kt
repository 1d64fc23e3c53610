/*
 * Serves a GET that returns the receita medicamento entries of each prontuario id in the given
 * set, keyed by that id. Inside executeMeasuring it follows the same sequence as the problems
 * endpoint: validate the set size, check access, query the service, reject an empty result,
 * convert to DTOs, then group and sort.
 */
package br.ufsc.bridge.pec.backend.rest.api.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.rest.api.v1.converter.V1ReceitaMedicamentoApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.v1.model.dto.V1ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.rest.api.v1.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/receita-medicamentos")
internal class V1ReceitaMedicamentosController(
    private val service: MedicamentosService,
    private val converter: V1ReceitaMedicamentoApiDtoConverter,
    private val instrumentationService: InstrumentationService,
) {

    @GetMapping
    fun receitaMedicamentos(
        @RequestParam prontuarioIdsSet: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal,
    ): Map<Long, List<V1ReceitaMedicamentoDto>> = instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/receita-medicamentos") {

        // Validation comes before the access check, so an oversized set is turned away before
        // authorization or the service lookup.
        ValidationUtils.validateMaxSize(prontuarioIdsSet)

        // The principal must hold Resources.visualizarProntuario, the same resource that guards
        // the problems endpoint.
        AuthContext.from(principal).checkAccess(Resources.visualizarProntuario)

        val receitaMedicamentos = service.getReceitaMedicamentoByProntuarioIds(prontuarioIdsSet)

        // When nothing matches any requested id, the caller gets EntityNotFoundException instead
        // of an empty map.
        if (receitaMedicamentos.isEmpty()) {
            throw EntityNotFoundException("Nenhum resultado encontrado.")
        }

        converter.toDto(receitaMedicamentos)
            .groupBy { checkNotNull(it.prontuarioId) { "ProntuarioId nao pode ser nulo" } }
            .toSortedMap()
    }
}
