/*
 * Maps Equipe entities to V1EquipeDto objects with name, INE, active flag and the health unit's
 * id, and loads them in bulk through EquipeService for convert. Empty input returns an empty
 * result without calling the service.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.equipe.service.EquipeService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1EquipeDto
import br.ufsc.bridge.pec.model.equipe.Equipe
import org.springframework.stereotype.Component

@Component
class V1EquipeApiDtoConverter(
  private val service: EquipeService
) : ApiDtoConverter<Equipe, V1EquipeDto> {

  override fun toDto(entity: Equipe): V1EquipeDto {
    return V1EquipeDto(entity.id).also {
      it.nome = entity.nome
      it.ine = entity.ine
      it.unidadeSaudeId = entity.unidadeSaude.id
      it.ativo = entity.ativo
    }
  }

  override fun toDto(entities: List<Equipe>): List<V1EquipeDto> {
    if (entities.isEmpty()) {
      return emptyList()
    }
    // Grouping by id drops repeated entities: for ids [3, 5, 3] the list holds two DTOs, 3 then 5,
    // and the DTO for 3 is built from the last entity with that id.
    return entities
      .map { toDto(it) }
      .associateBy { it.id }
      .values.toList()
  }

  override fun convert(keys: Set<Long>): Map<Long, V1EquipeDto> {
    if (keys.isEmpty()) {
      return emptyMap()
    }
    val entities = service.getByIds(keys)
    return toDto(entities).associateBy { it.id }
  }

}
