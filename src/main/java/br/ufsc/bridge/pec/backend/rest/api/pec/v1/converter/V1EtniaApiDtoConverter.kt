/*
 * Maps Etnia entities to V1EtniaDto objects carrying only id and name, and loads them in bulk by
 * id through EtniaService for convert. Empty input yields an empty result with no service call.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.etnia.service.EtniaService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1EtniaDto
import br.ufsc.bridge.pec.model.common.Etnia
import org.springframework.stereotype.Component

@Component
class V1EtniaApiDtoConverter(
  private val service: EtniaService
) : ApiDtoConverter<Etnia, V1EtniaDto> {

  override fun toDto(entity: Etnia): V1EtniaDto {
    return V1EtniaDto(entity.id).also {
      it.nome = entity.nome
    }
  }

  override fun toDto(entities: List<Etnia>): List<V1EtniaDto> {
    if (entities.isEmpty()) {
      return emptyList()
    }
    // Unlike the Equipe converter, repeated ids are kept here, though convert's associateBy later
    // collapses them to one entry per id.
    return entities.map { toDto(it) }
  }

  override fun convert(keys: Set<Long>): Map<Long, V1EtniaDto> {
    if (keys.isEmpty()) {
      return emptyMap()
    }
    val v1Etnia = service.getEtniaById(keys)
    return toDto(v1Etnia).associateBy { it.id }
  }

}
