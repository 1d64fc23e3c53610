/*
 * Serves a GET that returns medication prescriptions for a set of prontuario IDs, keyed by
 * prontuario ID. Inside the block, the ID set is size-checked, the caller's visualizarProntuario
 * access is checked, the service is queried with the optional fimTratamento, and the converted
 * DTOs are grouped. The whole block runs inside instrumentationService.executeMeasuring under a
 * fixed label, and the block's value is what the endpoint returns.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v2.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoByProntuarioIdQueryInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.rest.api.pec.v2.converter.V2ReceitaMedicamentoApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v2.model.dto.V2ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.format.annotation.DateTimeFormat
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import java.time.LocalDate

@RestController
@RequestMapping("/api/pec/v2/receita-medicamentos")
class V2ReceitaMedicamentosController(
    private val service: MedicamentosService,
    private val converter: V2ReceitaMedicamentoApiDtoConverter,
    private val instrumentationService: InstrumentationService
) {

    @GetMapping
    fun receitaMedicamentos(@RequestParam prontuarioIdsSet: Set<Long>,
                            @RequestParam(required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) fimTratamento: LocalDate?,
                            @AuthenticationPrincipal principal: UserPrincipal): Map<Long, List<V2ReceitaMedicamentoDto>> {
        return instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v2/receita-medicamentos") {
            ValidationUtils.validateMaxSize(prontuarioIdsSet)
            val context = AuthContext.from(principal)
            context.checkAccess(Resources.visualizarProntuario)
            // A null fimTratamento is passed through unchanged when the request omits it.
            val input = ReceitaMedicamentoByProntuarioIdQueryInput(prontuarioIdsSet, fimTratamento)
            val result = service.getReceitaMedicamentoByProntuarioIds(input)
            // An empty service result is reported as not found instead of returning an empty map.
            if (result.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.")
            // A DTO without prontuarioId throws IllegalStateException; otherwise, for example,
            // DTOs for IDs 7, 3, 7 become {3=[a], 7=[b, c]}, with keys ascending and each list in
            // converter order.
            converter.toDto(result).groupBy { it.prontuarioId ?: error("ProntuarioId nao pode ser nulo") }
                .toSortedMap()
        }
    }
}
