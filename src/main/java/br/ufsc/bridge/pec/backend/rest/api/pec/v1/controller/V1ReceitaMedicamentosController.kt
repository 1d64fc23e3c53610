/*
 * Serves GET requests for the medication prescriptions of a set of prontuarios, grouped by
 * prontuario id. The id set is validated and the caller's context is checked for
 * Resources.visualizarProntuario. The ids are then wrapped in a query input for
 * MedicamentosService. The results are converted to DTOs, grouped by their prontuarioId and sorted
 * by key. Everything runs inside executeMeasuring under a fixed label, so the measurement covers
 * validation, the query and the conversion.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoByProntuarioIdQueryInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1ReceitaMedicamentoApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/receita-medicamentos")
class V1ReceitaMedicamentosController(
    private val service: MedicamentosService,
    private val converter: V1ReceitaMedicamentoApiDtoConverter,
    private val instrumentationService: InstrumentationService,
) {
    @GetMapping
    fun receitaMedicamentos(
        @RequestParam prontuarioIdsSet: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal,
    ): Map<Long, List<V1ReceitaMedicamentoDto>> = instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/receita-medicamentos") {
        ValidationUtils.validateMaxSize(prontuarioIdsSet)
        val context = AuthContext.from(principal)
        context.checkAccess(Resources.visualizarProntuario)

        // The requested prontuario ids go straight into the query, with no translation to group
        // ids.
        val input = ReceitaMedicamentoByProntuarioIdQueryInput(prontuarioIdsSet)
        val result = service.getReceitaMedicamentoByProntuarioIds(input)

        // An empty result is reported as EntityNotFoundException rather than returned as an empty
        // map.
        if (result.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.")

        converter
            .toDto(result)
            .groupBy { it.prontuarioId ?: throw IllegalStateException("ProntuarioId nao pode ser nulo") }
            .toSortedMap()
    }
}
