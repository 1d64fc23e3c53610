/*
 * Implements the Cid10 mapping as a Spring component. Each Cid10 becomes a response DTO
 * constructed from getCodigoCid10, and lists are converted element by element through the
 * single-item method.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.Cid10IntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class Cid10IntegracaoResponseDtoMapperImpl implements Cid10IntegracaoResponseDtoMapper {

    /**
     * Keeps the list's order and size. A null list returns null, and each null element becomes a
     * null entry, so [a, null] maps to [dtoA, null].
     */
    public List<Cid10IntegracaoResponseDto> toTarget(List<Cid10> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<Cid10IntegracaoResponseDto> list = new ArrayList<Cid10IntegracaoResponseDto>( sourceList.size() );
        for ( Cid10 cid10 : sourceList ) {
            list.add( toTarget( cid10 ) );
        }

        return list;
    }

    @Override
    public Cid10IntegracaoResponseDto toTarget(Cid10 cid10) {
        // A null entity gives a null DTO instead of an exception.
        if ( cid10 == null ) {
            return null;
        }

        String codigo = null;

        codigo = cid10.getCodigoCid10();

        Cid10IntegracaoResponseDto cid10IntegracaoResponseDto = new Cid10IntegracaoResponseDto( codigo );

        return cid10IntegracaoResponseDto;
    }
}
