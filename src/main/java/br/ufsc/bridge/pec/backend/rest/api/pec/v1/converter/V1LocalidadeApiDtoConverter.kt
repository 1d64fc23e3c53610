/*
 * Converts Localidade entities into V1LocalidadeDto objects for the v1 API. The single conversion
 * copies only id, nome and ibge. The list conversion also fills uf by collecting the UF ids and
 * resolving them all in one call to V1UfApiDtoConverter.convert. convert loads entities by id
 * through LocalidadeService and sends them through the list path.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.localidade.service.LocalidadeService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1LocalidadeDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.endereco.Localidade
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V1LocalidadeApiDtoConverter(
    private val service: LocalidadeService,
    private val v1UfApiDtoConverter: V1UfApiDtoConverter,
) : ApiDtoConverter<Localidade, V1LocalidadeDto> {

    /**
     * Leaves uf unset, because only the list conversion attaches it.
     */
    override fun toDto(entity: Localidade): V1LocalidadeDto {
        return V1LocalidadeDto(entity.id).apply {
            nome = entity.nome
            ibge = entity.ibge
        }
    }

    override fun toDto(entities: List<Localidade>): List<V1LocalidadeDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        // Entities sharing an id collapse into one DTO, with the last one winning, and the order
        // of first appearance is kept.
        val dtoMap = entities.map { entity -> toDto(entity) }.associateBy { dto -> dto.id }
        // Collected as a set so each UF is converted once; for example, ten localidades in two
        // states give two keys.
        val ufMap = v1UfApiDtoConverter.convert(entities.mapNotNull { it.uf?.id }.toSet())

        entities.forEach { entity ->
            val dto = dtoMap[entity.id] ?: throw EntityNotFoundException()
            entity.uf?.id.notNull {
                // Stays null if the UF converter returned no entry for that id.
                dto.uf = ufMap[it]
            }
        }

        return dtoMap.values.toList()
    }


    override fun convert(keys: Set<Long>): Map<Long, V1LocalidadeDto> {
        if (keys.isEmpty()) {
            return emptyMap()
        }
        return toDto(service.getByIds(keys)).associateBy { it.id }
    }
}
