/*
 * Converts health-unit entities into version-1 DTOs copying nome, cnpj, cnes and ativo, and
 * resolves id sets through UnidadeSaudeService into DTOs keyed by id. The list path converts each
 * entity on its own, so output order matches input order.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1UnidadeSaudeDto
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.stereotype.Component

@Component
class V1UnidadeSaudeApiDtoConverter(
    private val service: UnidadeSaudeService,
) : ApiDtoConverter<UnidadeSaude, V1UnidadeSaudeDto> {

    override fun toDto(entity: UnidadeSaude): V1UnidadeSaudeDto {
        return V1UnidadeSaudeDto(entity.id).apply {
            nome = entity.nome
            cnpj = entity.cnpj
            cnes = entity.cnes
            ativo = entity.ativo
        }
    }

    override fun toDto(entities: List<UnidadeSaude>): List<V1UnidadeSaudeDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        return entities.map { toDto(it) }
    }

    /**
     * An empty set never reaches the service and yields an empty map; otherwise the entities are
     * fetched in one call and indexed by their DTO id.
     */
    override fun convert(keys: Set<Long>): Map<Long, V1UnidadeSaudeDto> {
        return when {
            keys.isEmpty() -> mapOf()
            else -> toDto(service.getUnidadesSaudeByIds(keys)).associateBy { it.id }
        }
    }
}
