/*
 * MapStruct mapper, exposed as a Spring bean, that converts a Regulacao into a
 * RegulacaoIntegracaoResponseDto. The generated mapping skips ultimaEvolucao. afterMapping then
 * asks RegulacaoService for the regulation's latest evolution by id and converts that result with
 * a second mapper. Both collaborators arrive through setter injection and must be set before any
 * conversion.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.RegulacaoEvolucaoIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService;
import br.ufsc.bridge.pec.model.regulacao.Regulacao;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class IntegracaoRegulacaoRegulacaoResponseDtoConverter
        implements DataMapper<Regulacao, RegulacaoIntegracaoResponseDto> {

    protected RegulacaoService regulacaoService;

    /**
     * Converts the evolution fetched in afterMapping into the nested dto stored as ultimaEvolucao.
     */
    protected RegulacaoEvolucaoIntegracaoResponseDtoMapper regulacaoEvolucaoIntegracaoResponseDtoMapper;

    @Autowired
    public void setRegulacaoService(RegulacaoService regulacaoService) {
        this.regulacaoService = regulacaoService;
    }

    @Autowired
    public void setRegulacaoEvolucaoIntegracaoResponseDtoMapper(RegulacaoEvolucaoIntegracaoResponseDtoMapper regulacaoEvolucaoIntegracaoResponseDtoMapper) {
        this.regulacaoEvolucaoIntegracaoResponseDtoMapper = regulacaoEvolucaoIntegracaoResponseDtoMapper;
    }

    /**
     * ultimaEvolucao has no counterpart on Regulacao, so the generated code skips it and
     * afterMapping fills it.
     */
    @Override
    @Mapping(target = "ultimaEvolucao", ignore = true)
    public abstract RegulacaoIntegracaoResponseDto toTarget(Regulacao regulacao);

    /**
     * Requires a non-null id, because longValue() is called on it directly. The lookup result goes
     * straight to the evolution mapper, so the case of a regulation with no evolution is handled
     * by that mapper.
     */
    @AfterMapping
    public void afterMapping(@MappingTarget RegulacaoIntegracaoResponseDto dto, Regulacao regulacao) {
        dto.setUltimaEvolucao(regulacaoEvolucaoIntegracaoResponseDtoMapper.toTarget(regulacaoService.getLatestEvolucaoByRegulacaoId(regulacao.getId().longValue())));
    }
}
