/*
 * Converts Lotacao entities into V1LotacaoDto objects. Related unidade de saúde, profissional,
 * equipe and CBO are exposed only as ids, and tipo only as its nome. The list path reuses the
 * single conversion. convert loads entities by id through LotacaoService and returns the DTOs
 * keyed by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1LotacaoDto
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Component

@Component
class V1LotacaoApiDtoConverter(
    private val service: LotacaoService,
) : ApiDtoConverter<Lotacao, V1LotacaoDto> {

    override fun toDto(entity: Lotacao): V1LotacaoDto {
        return V1LotacaoDto(entity.id).apply {
            // A null relation gives a null field instead of an error.
            tipo = entity.tipo?.nome
            ativo = entity.ativo
            unidadeSaudeId = entity.unidadeSaude?.id
            profissionalId = entity.profissional?.id
            equipeId = entity.equipe?.id
            cboId = entity.cbo?.id
        }
    }

    override fun toDto(entities: List<Lotacao>): List<V1LotacaoDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        // Keyed by id, so duplicate entities in the input produce one DTO.
        val dtoMap = entities.map { entity -> toDto(entity) }.associateBy { dto -> dto.id }

        return dtoMap.values.toList()
    }


    override fun convert(keys: Set<Long>): Map<Long, V1LotacaoDto> {
        if (keys.isEmpty()) {
            return emptyMap()
        }
        return toDto(service.getByIds(keys)).associateBy { it.id }
    }
}
