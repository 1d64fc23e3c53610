/*
 * Converts regulation evolutions into response DTOs that carry the evolution date, status and
 * priority, as a Spring component subclassing the abstract mapper. The list method feeds each
 * element to the single-item method, so both handle null the same way.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum;
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao;
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RegulacaoEvolucaoIntegracaoResponseDtoMapperImpl extends RegulacaoEvolucaoIntegracaoResponseDtoMapper {

    /**
     * A null list returns null, an empty list returns a new empty list, and null items map to null
     * entries in place.
     */
    public List<RegulacaoEvolucaoIntegracaoResponseDto> toTarget(List<RegulacaoEvolucao> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<RegulacaoEvolucaoIntegracaoResponseDto> list = new ArrayList<RegulacaoEvolucaoIntegracaoResponseDto>( sourceList.size() );
        for ( RegulacaoEvolucao regulacaoEvolucao : sourceList ) {
            list.add( toTarget( regulacaoEvolucao ) );
        }

        return list;
    }

    @Override
    public RegulacaoEvolucaoIntegracaoResponseDto toTarget(RegulacaoEvolucao regulacaoEvolucao) {
        if ( regulacaoEvolucao == null ) {
            return null;
        }

        // Only these three values are read from the source; no other property of RegulacaoEvolucao
        // reaches the response.
        Instant criadoEm = null;
        StatusRegulacaoEnum status = null;
        PrioridadeRegulacaoEnum prioridade = null;

        // dataEvolucao is exposed as criadoEm and statusRegulacao as status, following the
        // @Mappings on the parent class.
        criadoEm = regulacaoEvolucao.getDataEvolucao();
        status = regulacaoEvolucao.getStatusRegulacao();
        prioridade = regulacaoEvolucao.getPrioridade();

        // The constructor takes its arguments in the order criadoEm, status, prioridade.
        RegulacaoEvolucaoIntegracaoResponseDto regulacaoEvolucaoIntegracaoResponseDto = new RegulacaoEvolucaoIntegracaoResponseDto( criadoEm, status, prioridade );

        return regulacaoEvolucaoIntegracaoResponseDto;
    }
}
