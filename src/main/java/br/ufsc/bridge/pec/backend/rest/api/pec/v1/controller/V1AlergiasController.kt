/*
 * Returns allergies for a set of medical record ids, grouped per record and keyed in ascending id
 * order. The whole request runs inside the instrumentation measurement under a fixed label. Size
 * validation, the permission check and then the query happen in that order, so the service is
 * called only after both checks return.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.alergia.service.AlergiaService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1AlergiaApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1AlergiaDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/alergias")
class V1AlergiasController(
    private val service: AlergiaService,
    private val converter: V1AlergiaApiDtoConverter,
    private val instrumentationService: InstrumentationService
) {
    @GetMapping
    fun alergias(
        @RequestParam prontuarioIdsSet: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal
    ): Map<Long, List<V1AlergiaDto>> = instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/alergias") {
        ValidationUtils.validateMaxSize(prontuarioIdsSet)

        val context = AuthContext.from(principal)
        // Requires the record-viewing resource plus the CBO group allowed to view allergies.
        context.checkCboAndResources(
            AcessoRecursosCbo(
                arrayOf<Resource>(Resources.visualizarProntuario),
                AcessoCboGroup.alergias[TipoAcessoCboEnum.VISUALIZAR]
            )
        )

        val result = service.getAlergiasByProntuarioIds(prontuarioIdsSet)
        if (result.isEmpty())
            throw EntityNotFoundException("Nenhum resultado encontrado.")


        // A DTO without prontuarioId raises IllegalStateException, which the v1 catch-all turns
        // into a 500 showing this message. toSortedMap orders the keys, so records 7 and 3 come
        // back as 3 then 7.
        converter.toDto(result)
            .groupBy { it.prontuarioId ?: throw IllegalStateException("ProntuarioId nao pode ser nulo") }
            .toSortedMap()
    }
}
