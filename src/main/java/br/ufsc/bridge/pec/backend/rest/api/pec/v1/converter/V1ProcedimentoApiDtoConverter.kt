package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.procedimento.service.ProcedimentoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ProcedimentoDto
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import org.springframework.stereotype.Component

/**
 * Converts procedure entities into the V1 DTO, copying the name and MS code and nesting the
 * referenced SIGTAP procedure when there is one. The list form converts each entity separately,
 * and convert fetches procedures by id.
 */
@Component
class V1ProcedimentoApiDtoConverter(
    private val service: ProcedimentoService,
) : ApiDtoConverter<Procedimento, V1ProcedimentoDto> {

    /**
     * The SIGTAP procedure that this one refers to comes as its own DTO, without a reference of its own.
     */
    override fun toDto(entity: Procedimento): V1ProcedimentoDto {
        return V1ProcedimentoDto(entity.id).apply {
            nome = entity.nome
            codigo = entity.codigoMS
            // The nested DTO uses the constructor that takes id, name and code. When there is no
            // SIGTAP reference, the field stays null.
            procedimentoReferencia = entity.procedimentoSigtapRef?.let { V1ProcedimentoDto(it.id, it.nome, it.codigoMS) }
        }
    }

    override fun toDto(entities: List<Procedimento>): List<V1ProcedimentoDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        return entities.map { toDto(it) }
    }

    override fun convert(keys: Set<Long>): Map<Long, V1ProcedimentoDto> {
        return when {
            // Empty keys give an empty map without a service call. The DTOs are keyed by id, so
            // the caller can look up each key directly.
            keys.isEmpty() -> mapOf()
            else -> toDto(service.getProcedimentoByIds(keys)).associateBy { it.id }
        }
    }
}
