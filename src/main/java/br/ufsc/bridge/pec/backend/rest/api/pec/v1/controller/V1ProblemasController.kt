/*
 * Serves GET requests for the problems recorded on a set of prontuarios, grouped by prontuario id.
 * The id set is validated and the caller's context is checked for Resources.visualizarProntuario.
 * The prontuario ids are then mapped to prontuario group ids, and problems are loaded by those
 * group ids. The converter turns them into DTOs, which are grouped and sorted by key. The whole
 * body runs inside instrumentationService.executeMeasuring under a fixed label.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1ProblemaApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ProblemaDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/problemas")
class V1ProblemasController(
    private val service: ProblemaService,
    private val converter: V1ProblemaApiDtoConverter,
    private val prontuarioService: ProntuarioService,
    private val instrumentationService: InstrumentationService,
) {
    @GetMapping
    fun problemas(
        @RequestParam prontuarioIdsSet: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal,
    ): Map<Long, List<V1ProblemaDto>> = instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/problemas") {
        ValidationUtils.validateMaxSize(prontuarioIdsSet)
        val context = AuthContext.from(principal)
        context.checkAccess(Resources.visualizarProntuario)

        // Problems are fetched by group id, not by the requested ids, so the result's keys come
        // from each DTO's prontuarioId rather than from prontuarioIdsSet.
        val prontuarioGrupoIds = prontuarioService.getProntuarioGrupoIdsByProntuarioIds(prontuarioIdsSet)
        val result = service.getProblemasByProntuariosIds(prontuarioGrupoIds)

        // An empty result is reported as EntityNotFoundException instead of an empty map.
        if (result.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.")

        converter
            .toDto(result)
            .groupBy { it.prontuarioId ?: throw IllegalStateException("ProntuarioId nao pode ser nulo") }
            .toSortedMap()
    }
}
