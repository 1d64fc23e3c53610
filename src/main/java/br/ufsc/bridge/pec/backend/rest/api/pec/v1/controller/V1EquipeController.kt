/*
 * Serves a GET that returns teams for a set of ids. The ids are converted straight to DTOs by
 * V1EquipeApiDtoConverter, with no service call or principal involved.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1EquipeApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1EquipeDto
import br.ufsc.bridge.pec.backend.rest.api.pec.validator.ValidationUtils
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/equipe")
class V1EquipeController(
    private val v1EquipeApiDtoConverter: V1EquipeApiDtoConverter
) {

    @GetMapping
    fun equipe(@RequestParam equipeIdSet: Set<Long>): List<V1EquipeDto> {
        ValidationUtils.validateMaxSize(equipeIdSet)

        // The converter yields a map, so only its values are kept, sorted ascending by id. An
        // empty result raises EntityNotFoundException.
        return v1EquipeApiDtoConverter.convert(equipeIdSet)
            .values.toList()
            .run { sortedBy { it.id } }
            .also { if(it.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.") }
    }
}
