/*
 * Declares a Spring-managed MapStruct mapping from a Cid10 entity to its integration response DTO.
 * The DTO's codigo is read from the entity's codigoCid10 property instead of a field with the same
 * name.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.Cid10IntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface Cid10IntegracaoResponseDtoMapper extends DataMapper<Cid10, Cid10IntegracaoResponseDto> {

	@Override
	@Mapping(target = "codigo", source = "codigoCid10")
	Cid10IntegracaoResponseDto toTarget(Cid10 cid10);
}
