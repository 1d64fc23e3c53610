/*
 * Declares the mapping from the incoming regulation-evolution DTO to the
 * RegulacaoEvolucaoIntegracaoInput model, exposed as a Spring bean.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoInputDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.model.RegulacaoEvolucaoIntegracaoInput;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface RegulacaoEvolucaoIntegracaoInputMapper extends DataMapper<RegulacaoEvolucaoIntegracaoInputDto, RegulacaoEvolucaoIntegracaoInput> {

    /**
     * The DTO calls its identifier id while the model calls it uuid, so this renames it; the other
     * properties match by name.
     */
    @Override
    @Mapping(source = "id", target = "uuid")
    RegulacaoEvolucaoIntegracaoInput toTarget(RegulacaoEvolucaoIntegracaoInputDto dto);
}
