/*
 * Declares a Spring-managed MapStruct mapping from a Procedimento entity to its integration
 * response DTO. The DTO's codigo is read from the entity's codigoMS property instead of a
 * same-named field.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProcedimentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface ProcedimentoIntegracaoResponseDtoMapper
		extends
			DataMapper<Procedimento, ProcedimentoIntegracaoResponseDto> {

	@Override
	@Mapping(target = "codigo", source = "codigoMS")
	ProcedimentoIntegracaoResponseDto toTarget(Procedimento procedimento);
}
