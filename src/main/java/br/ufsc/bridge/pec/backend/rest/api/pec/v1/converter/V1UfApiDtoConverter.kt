/*
 * Converts UF entities into version-1 DTOs with id, nome and sigla, and resolves id sets through
 * UfService into DTOs keyed by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.uf.service.UfService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1UfDto
import br.ufsc.bridge.pec.model.endereco.UF
import org.springframework.stereotype.Component

@Component
class V1UfApiDtoConverter(
   private val service: UfService,
): ApiDtoConverter<UF, V1UfDto> {

   override fun toDto(entity: UF): V1UfDto {
      return V1UfDto(entity.id).apply {
         nome = entity.nome
         sigla = entity.sigla
      }
   }

   override fun toDto(entities: List<UF>): List<V1UfDto> {
      if (entities.isEmpty()) {
         return emptyList()
      }

      return entities.map { toDto(it) }
   }

   /**
    * Empty keys short-circuit to an empty map; if the service returns two entities with the same
    * id, associateBy keeps the last.
    */
   override fun convert(keys: Set<Long>): Map<Long, V1UfDto> {
      return when {
         keys.isEmpty() -> mapOf()
         else -> toDto(service.getByIds(keys)).associateBy { it.id }
      }
   }
}
