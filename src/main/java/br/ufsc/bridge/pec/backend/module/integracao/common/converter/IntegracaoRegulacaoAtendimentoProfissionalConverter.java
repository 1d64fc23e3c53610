/*
 * MapStruct mapper, registered as a Spring bean, that turns an AtendimentoProfissional into an
 * AtendimentoIntegracaoResponseDto. The generated toTarget leaves cnes out, and afterMapping fills
 * it by looking up the health unit for the record's uuid. That lookup goes through
 * UnidadeSaudeService, which arrives by setter injection.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.AtendimentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class IntegracaoRegulacaoAtendimentoProfissionalConverter
        implements DataMapper<AtendimentoProfissional, AtendimentoIntegracaoResponseDto> {

    protected UnidadeSaudeService unidadeSaudeService;

    @Autowired
    public void setUnidadeSaudeService(UnidadeSaudeService unidadeSaudeService) {
        this.unidadeSaudeService = unidadeSaudeService;
    }

    /**
     * cnes is ignored here because no source field supplies it; afterMapping sets it instead.
     */
    @Override
    @Mapping(target = "cnes", ignore = true)
    public abstract AtendimentoIntegracaoResponseDto toTarget(AtendimentoProfissional atendimentoProfissional);

    /**
     * Runs after the generated copying. The chained getCnes call assumes the service returns a
     * unit for every uuid it is given.
     */
    @AfterMapping
    public void afterMapping(@MappingTarget AtendimentoIntegracaoResponseDto dto, AtendimentoProfissional atendimentoProfissional) {
        dto.setCnes(unidadeSaudeService.getUnidadeSaudeByAtendProfUuid(atendimentoProfissional.getUuid()).getCnes());
    }
}
