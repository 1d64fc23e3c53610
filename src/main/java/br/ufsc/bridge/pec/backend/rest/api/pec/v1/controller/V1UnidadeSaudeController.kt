/*
 * Serves GET requests that turn a set of health unit ids into DTOs. The converter performs the
 * lookup and returns a map, and the controller returns that map's values as a list sorted by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1UnidadeSaudeApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1UnidadeSaudeDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/unidade-saude")
class V1UnidadeSaudeController(
    private val v1UnidadeSaudeApiDtoConverter: V1UnidadeSaudeApiDtoConverter,
) {
    @GetMapping
    fun unidadeSaude(
        @RequestParam unidadeSaudeIdsSet: Set<Long>,
    ): List<V1UnidadeSaudeDto> {
        ValidationUtils.validateMaxSize(unidadeSaudeIdsSet)

        // Only the map's values are kept, and they are sorted by id ascending, so DTOs with ids 5
        // and 2 come back as [2, 5].
        val result =
            v1UnidadeSaudeApiDtoConverter
                .convert(unidadeSaudeIdsSet)
                .values
                .toList()
                .sortedBy { it.id }

        // An empty list is reported as EntityNotFoundException instead of being returned.
        if (result.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.")

        return result
    }
}
