/*
 * Spring component that implements the converter above. The single-item toTarget creates an empty
 * dto and hands it straight to afterMapping, so cnes is the only field set. The list overload maps
 * each element through it, in order.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.AtendimentoIntegracaoResponseDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IntegracaoRegulacaoAtendimentoProfissionalConverterImpl
        extends IntegracaoRegulacaoAtendimentoProfissionalConverter {

    /**
     * A null list gives null and an empty list gives an empty list. A null element becomes a null
     * entry, which keeps positions aligned with the source.
     */
    @Override
    public List<AtendimentoIntegracaoResponseDto> toTarget(List<AtendimentoProfissional> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<AtendimentoIntegracaoResponseDto> list = new ArrayList<AtendimentoIntegracaoResponseDto>( sourceList.size() );
        for ( AtendimentoProfissional atendimentoProfissional : sourceList ) {
            list.add( toTarget( atendimentoProfissional ) );
        }

        return list;
    }

    /**
     * Each non-null record costs one health-unit lookup, so converting a list of n records makes n
     * service calls.
     */
    @Override
    public AtendimentoIntegracaoResponseDto toTarget(AtendimentoProfissional solicitacaoExame) {
        if ( solicitacaoExame == null ) {
            return null;
        }

        AtendimentoIntegracaoResponseDto atendimentoIntegracaoResponseDto = new AtendimentoIntegracaoResponseDto();

        // No fields are copied before this call, so the returned dto carries only the cnes looked
        // up by afterMapping.
        afterMapping( atendimentoIntegracaoResponseDto, solicitacaoExame );

        return atendimentoIntegracaoResponseDto;
    }
}
