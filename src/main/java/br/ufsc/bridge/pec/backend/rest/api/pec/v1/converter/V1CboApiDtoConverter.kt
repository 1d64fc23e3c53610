package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1CboDto
import br.ufsc.bridge.pec.model.cbo.Cbo
import org.springframework.stereotype.Component

/**
 * Converts CBO occupation entities into the V1 API DTO by copying the id, name and CBO 2002 code.
 * The list form converts each entity on its own, with no extra lookups.
 */
@Component
class V1CboApiDtoConverter(
    private val service: CboService,
) : ApiDtoConverter<Cbo, V1CboDto> {

    override fun toDto(entity: Cbo): V1CboDto {
        return V1CboDto(entity.id).apply {
            nome = entity.nome
            cbo2002 = entity.cbo2002
        }
    }

    override fun toDto(entities: List<Cbo>): List<V1CboDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        return entities.map { toDto(it) }
    }

    override fun convert(keys: Set<Long>): Map<Long, V1CboDto> {
        return when {
            // Empty keys return an empty map at once. Otherwise, the CBOs are fetched by id and
            // keyed by their DTO id.
            keys.isEmpty() -> mapOf()
            else -> toDto(service.getCboByIds(keys)).associateBy { it.id }
        }
    }
}
