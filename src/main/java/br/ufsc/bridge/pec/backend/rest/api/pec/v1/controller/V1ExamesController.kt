/*
 * Serves a GET that returns requested exams for a set of prontuario ids, grouped per prontuario
 * and timed by InstrumentationService. The ids are first mapped to prontuario group ids, and exams
 * are fetched for those groups in the requested Sort order. The converted DTOs are then keyed by
 * their prontuarioId.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1ExameApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ExameDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.data.domain.Sort
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/exames")
class V1ExamesController(
    private val service: ExameService,
    private val converter: V1ExameApiDtoConverter,
    private val prontuarioService: ProntuarioService,
    private val instrumentationService: InstrumentationService
) {

    /**
     * The sort argument has no annotation and is resolved from the request by Spring's argument
     * resolution. It is then passed unchanged to the exam service.
     */
    @GetMapping
    fun exames(
        @RequestParam prontuarioIdsSet: Set<Long>,
        sort: Sort,
        @AuthenticationPrincipal principal: UserPrincipal
    ): Map<Long, List<V1ExameDto>> {
        return instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/exames") {
            ValidationUtils.validateMaxSize(prontuarioIdsSet)
            // Access is checked against visualizarProntuario together with the exams CBO group for
            // VISUALIZAR, bundled in one AcessoRecursosCbo.
            AuthContext.from(principal)
                .checkCboAndResources(
                    AcessoRecursosCbo(
                        arrayOf(Resources.visualizarProntuario),
                        AcessoCboGroup.exames[TipoAcessoCboEnum.VISUALIZAR]
                    )
                )
            val prontuarioGrupoIds = prontuarioService.getProntuarioGrupoIdsByProntuarioIds(prontuarioIdsSet)

            service.getExameRequisitadoByProntuarioIds(prontuarioGrupoIds, sort)
                .also { if (it.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.") }
                .run {
                    // Keys come from each DTO's prontuarioId, not from prontuarioIdsSet, and a
                    // null prontuarioId throws IllegalStateException. groupBy keeps the service
                    // order inside each list, and toSortedMap orders the keys. So DTOs with
                    // prontuarioIds 7, 3, 7 give {3=[second], 7=[first, third]}.
                    converter.toDto(this).groupBy {
                        it.prontuarioId
                            ?: error("ProntuarioId nao pode ser nulo")
                    }.toSortedMap()
                }
        }
    }
}
