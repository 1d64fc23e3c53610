/*
 * Implements the Cbo mapping as a Spring component. Each Cbo becomes a response DTO built through
 * its constructor from getCbo2002, and lists are mapped one element at a time through the
 * single-item method.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CboIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cbo.Cbo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CboIntegracaoResponseDtoMapperImpl implements CboIntegracaoResponseDtoMapper {

    /**
     * Keeps the list's size and order. A null list gives null, and a null element gives a null
     * entry, so [cboA, null] becomes [dtoA, null].
     */
    public List<CboIntegracaoResponseDto> toTarget(List<Cbo> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<CboIntegracaoResponseDto> list = new ArrayList<CboIntegracaoResponseDto>( sourceList.size() );
        for ( Cbo cbo : sourceList ) {
            list.add( toTarget( cbo ) );
        }

        return list;
    }

    @Override
    public CboIntegracaoResponseDto toTarget(Cbo cbo) {
        // A null entity yields a null DTO, which the list form depends on for null elements.
        if ( cbo == null ) {
            return null;
        }

        String codigo = null;

        codigo = cbo.getCbo2002();

        CboIntegracaoResponseDto cboIntegracaoResponseDto = new CboIntegracaoResponseDto( codigo );

        return cboIntegracaoResponseDto;
    }
}
