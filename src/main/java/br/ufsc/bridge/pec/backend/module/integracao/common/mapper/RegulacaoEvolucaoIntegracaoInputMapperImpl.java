/*
 * Turns incoming regulation-evolution DTOs into RegulacaoEvolucaoIntegracaoInput objects by
 * reading five DTO properties and passing them to the model's constructor. The list overload maps
 * each element through the single-item method and keeps order and size.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoInputDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.model.RegulacaoEvolucaoIntegracaoInput;
import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum;
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RegulacaoEvolucaoIntegracaoInputMapperImpl implements RegulacaoEvolucaoIntegracaoInputMapper {

    /**
     * A null list returns null, and null elements become null entries at the same index.
     */
    public List<RegulacaoEvolucaoIntegracaoInput> toTarget(List<RegulacaoEvolucaoIntegracaoInputDto> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<RegulacaoEvolucaoIntegracaoInput> list = new ArrayList<RegulacaoEvolucaoIntegracaoInput>( sourceList.size() );
        for ( RegulacaoEvolucaoIntegracaoInputDto regulacaoEvolucaoIntegracaoInputDto : sourceList ) {
            list.add( toTarget( regulacaoEvolucaoIntegracaoInputDto ) );
        }

        return list;
    }

    @Override
    public RegulacaoEvolucaoIntegracaoInput toTarget(RegulacaoEvolucaoIntegracaoInputDto dto) {
        if ( dto == null ) {
            return null;
        }

        // Each local starts as null, so a property the DTO leaves unset reaches the constructor as
        // null; no value is defaulted or checked here.
        String uuid = null;
        StatusRegulacaoEnum status = null;
        PrioridadeRegulacaoEnum prioridade = null;
        Instant criadoEm = null;
        String observacao = null;

        // The DTO's id becomes the model's uuid, as the interface's @Mapping requires.
        uuid = dto.getId();
        status = dto.getStatus();
        prioridade = dto.getPrioridade();
        criadoEm = dto.getCriadoEm();
        observacao = dto.getObservacao();

        // Arguments follow the constructor's order of uuid, status, prioridade, criadoEm,
        // observacao. uuid and observacao are both Strings, so swapping them would still compile.
        RegulacaoEvolucaoIntegracaoInput regulacaoEvolucaoIntegracaoInput = new RegulacaoEvolucaoIntegracaoInput( uuid, status, prioridade, criadoEm, observacao );

        return regulacaoEvolucaoIntegracaoInput;
    }
}
