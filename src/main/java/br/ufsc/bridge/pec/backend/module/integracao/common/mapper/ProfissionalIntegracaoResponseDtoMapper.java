/*
 * Declares a MapStruct mapping from Profissional to ProfissionalIntegracaoResponseDto, exposed as
 * a Spring bean, with toTarget inherited from DataMapper.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProfissionalIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ProfissionalIntegracaoResponseDtoMapper extends DataMapper<Profissional, ProfissionalIntegracaoResponseDto> {
}
