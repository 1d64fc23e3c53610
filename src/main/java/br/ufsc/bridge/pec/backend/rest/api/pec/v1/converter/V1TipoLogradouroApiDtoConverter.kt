/*
 * Maps street-type entities to version-1 DTOs carrying id and name, and resolves a set of ids
 * through EnderecoService to a map of DTOs keyed by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.endereco.service.EnderecoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1TipoLogradouroDto
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro
import org.springframework.stereotype.Component

@Component
class V1TipoLogradouroApiDtoConverter(
   private val service: EnderecoService,
): ApiDtoConverter<TipoLogradouro, V1TipoLogradouroDto> {

   override fun toDto(entity: TipoLogradouro): V1TipoLogradouroDto {
      return V1TipoLogradouroDto(entity.id).apply {
         nome = entity.nome
      }
   }

   override fun toDto(entities: List<TipoLogradouro>): List<V1TipoLogradouroDto> {
      if (entities.isEmpty()) {
         return emptyList()
      }

      return entities.map {
         toDto(it)
      }
   }

   /**
    * An empty key set returns an empty map without querying the service; otherwise !! turns a null
    * service result into a NullPointerException.
    */
   override fun convert(keys: Set<Long>): Map<Long, V1TipoLogradouroDto> {
      return when {
         keys.isEmpty() -> mapOf()
         else -> toDto(service.getTipoLogradouroByIds(keys)!!).associateBy { it.id }
      }
   }
}
