/*
 * Lists the access records of the signed-in user's professional as DTOs sorted by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1AcessoApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1AcessoDto
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/acessos")
class V1AcessosController(
    private val acessoService: AcessoService,
    private val converter: V1AcessoApiDtoConverter,
) {

    @GetMapping
    fun acessos(@AuthenticationPrincipal principal: UserPrincipal): List<V1AcessoDto> {
        // The professional id comes from the authenticated principal, and the endpoint takes no
        // parameter, so it cannot be pointed at another professional.
        val result = acessoService.getAcessosByProfissionalId(principal.usuario.profissionalId)
        // An empty list becomes EntityNotFoundException, which the v1 advice answers with status
        // 200 and a message body instead of an empty array.
        if(result.isEmpty())
            throw EntityNotFoundException("Nenhum resultado encontrado.")
        return converter.toDto(result).sortedBy { it.id }
    }

}
