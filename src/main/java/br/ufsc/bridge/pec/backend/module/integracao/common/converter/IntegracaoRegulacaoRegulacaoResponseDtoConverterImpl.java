/*
 * Spring component holding the concrete conversion for Regulacao. It builds the dto through its
 * constructor from the regulation's uuid, then calls afterMapping to add the latest evolution. The
 * list overload applies this to each element in order.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.regulacao.Regulacao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IntegracaoRegulacaoRegulacaoResponseDtoConverterImpl extends IntegracaoRegulacaoRegulacaoResponseDtoConverter {

    /**
     * Returns null for a null list and keeps null elements as null entries. Each non-null element
     * triggers one evolution lookup and one nested mapping.
     */
    @Override
    public List<RegulacaoIntegracaoResponseDto> toTarget(List<Regulacao> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<RegulacaoIntegracaoResponseDto> list = new ArrayList<>( sourceList.size() );
        for ( Regulacao regulacao : sourceList ) {
            list.add( toTarget( regulacao ) );
        }

        return list;
    }

    @Override
    public RegulacaoIntegracaoResponseDto toTarget(Regulacao regulacao) {
        if ( regulacao == null ) {
            return null;
        }

        String uuid = null;
        uuid = regulacao.getUuid();

        // The dto takes uuid through its constructor rather than a setter, so uuid is fixed before
        // afterMapping runs.
        RegulacaoIntegracaoResponseDto regulacaoIntegracaoResponseDto = new RegulacaoIntegracaoResponseDto( uuid );

        // uuid is the only field copied directly; ultimaEvolucao comes from the lookup in
        // afterMapping.
        afterMapping( regulacaoIntegracaoResponseDto, regulacao );

        return regulacaoIntegracaoResponseDto;
    }
}
