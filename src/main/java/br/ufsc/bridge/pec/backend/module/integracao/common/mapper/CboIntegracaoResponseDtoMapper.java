/*
 * Declares a Spring-managed MapStruct mapping from a Cbo entity to its integration response DTO.
 * The DTO's codigo is filled from the entity's cbo2002 property, because the two names differ.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CboIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cbo.Cbo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface CboIntegracaoResponseDtoMapper extends DataMapper<Cbo, CboIntegracaoResponseDto> {

	@Override
	@Mapping(target = "codigo", source = "cbo2002")
	CboIntegracaoResponseDto toTarget(Cbo cbo);
}
