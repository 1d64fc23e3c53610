/*
 * Declares a Spring-managed MapStruct mapping from Cidadao to its integration response DTO,
 * matching properties by name with no custom rules.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CidadaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface CidadaoIntegracaoResponseDtoMapper extends DataMapper<Cidadao, CidadaoIntegracaoResponseDto> {
}
