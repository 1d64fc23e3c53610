/*
 * Serves a GET that returns grouped citizen records for a set of ids, with the whole request timed
 * by InstrumentationService. Each call validates the id set, checks the caller's access, loads the
 * records through CidadaoGrupoService, converts them with V1CidadaoApiDtoConverter and returns
 * them sorted by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1CidadaoApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1CidadaoGrupoDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/cidadao")
class V1CidadaoController(
    private val service: CidadaoGrupoService,
    private val converter: V1CidadaoApiDtoConverter,
    private val instrumentationService: InstrumentationService
) {

    @GetMapping
    fun cidadao(
        @RequestParam ids: Set<Long>,
        @AuthenticationPrincipal principal: UserPrincipal
    ): List<V1CidadaoGrupoDto> {
        // Validation, the access check and the lookup all run inside the measured block. Their
        // time, and any exception they raise, fall within the measurement labelled by this string.
        return instrumentationService.executeMeasuring("FolhaRosto::/api/pec/v1/cidadao") {
            ValidationUtils.validateMaxSize(ids)
            AuthContext.from(principal).checkAccess(
                Resources.gestaoCadastro.cidadao,
                Resources.listaAtendimento.cadastrar,
                Resources.visualizarProntuario,
                Resources.atencaoDomiciliar.listaAD
            )

            // An empty lookup raises EntityNotFoundException instead of returning an empty list.
            // Otherwise the DTOs are sorted ascending by id, so ids {9, 2} come back as 2 then 9
            // whatever order the service used.
            service.getTodosCidadaoGrupoByCidadaoId(ids)
                .also { if (it.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.") }
                .run { converter.toDto(this).sortedBy { it.id } }
        }
    }
}
