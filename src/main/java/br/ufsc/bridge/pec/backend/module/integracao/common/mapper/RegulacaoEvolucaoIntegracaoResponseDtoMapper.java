/*
 * Declares the mapping from a stored RegulacaoEvolucao to the integration response DTO. It is an
 * abstract class that the Spring-managed implementation subclasses.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public abstract class RegulacaoEvolucaoIntegracaoResponseDtoMapper implements DataMapper<RegulacaoEvolucao, RegulacaoEvolucaoIntegracaoResponseDto> {

    /**
     * The names differ on each side, so dataEvolucao feeds criadoEm and statusRegulacao feeds
     * status; prioridade matches by name.
     */
    @Override
    @Mappings({
            @Mapping(target = "criadoEm",
                    source = "dataEvolucao"),
            @Mapping(target = "status", source = "statusRegulacao")
    })
    public abstract RegulacaoEvolucaoIntegracaoResponseDto toTarget(RegulacaoEvolucao regulacaoEvolucao);
}
