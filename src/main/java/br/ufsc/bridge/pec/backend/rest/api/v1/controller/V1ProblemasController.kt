/*
 * Answers a GET with the problems found for a set of prontuario ids, grouped by id. The body runs
 * inside executeMeasuring under a fixed label, in a set order: size check, access check, lookup,
 * empty check, conversion, then grouping and sorting.
 */
package br.ufsc.bridge.pec.backend.rest.api.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.rest.api.v1.converter.V1ProblemaApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.v1.model.dto.V1ProblemaDto
import br.ufsc.bridge.pec.backend.rest.api.v1.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/problemas")
internal class V1ProblemasController(
    private val service: ProblemaService,
    private val converter: V1ProblemaApiDtoConverter,
    private val instrumentationService: InstrumentationService,
) {

    @GetMapping
    fun problemas(
        @RequestParam prontuarioIdsSet: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal,
    ): Map<Long, List<V1ProblemaDto>> = instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/problemas") {

        // This runs first, so a rejected id set stops the request before the permission check or
        // any query.
        ValidationUtils.validateMaxSize(prontuarioIdsSet)

        AuthContext.from(principal).checkAccess(Resources.visualizarProntuario)

        val problemas = service.getProblemasFromProntuarioMasterByProntuarioIds(prontuarioIdsSet)

        // An empty lookup becomes EntityNotFoundException rather than an empty map, so a
        // successful response always holds at least one key.
        if (problemas.isEmpty()) {
            throw EntityNotFoundException("Nenhum resultado encontrado.")
        }

        converter.toDto(problemas)
            .groupBy {
                // A DTO without prontuarioId makes checkNotNull throw IllegalStateException.
                // toSortedMap orders keys ascending, so ids {9, 4} come back as 4 then 9, and an
                // id with no problems gets no key.
                checkNotNull(it.prontuarioId) {
                    "ProntuarioId nao pode ser nulo"
                }
            }.toSortedMap()
    }
}
