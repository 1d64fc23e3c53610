/*
 * Converts procedure entities into integration response DTOs that carry only the procedure's MS
 * code. It is the Spring component behind ProcedimentoIntegracaoResponseDtoMapper, and its list
 * method sends each element through the single-item method, so both share the same null handling.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProcedimentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ProcedimentoIntegracaoResponseDtoMapperImpl implements ProcedimentoIntegracaoResponseDtoMapper {

    /**
     * A null list returns null rather than an empty list. A null element becomes a null entry in
     * the same position, so a three-item list with one null still gives three results.
     */
    public List<ProcedimentoIntegracaoResponseDto> toTarget(List<Procedimento> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<ProcedimentoIntegracaoResponseDto> list = new ArrayList<ProcedimentoIntegracaoResponseDto>( sourceList.size() );
        for ( Procedimento procedimento : sourceList ) {
            list.add( toTarget( procedimento ) );
        }

        return list;
    }

    @Override
    public ProcedimentoIntegracaoResponseDto toTarget(Procedimento procedimento) {
        if ( procedimento == null ) {
            return null;
        }

        String codigo = null;

        // getCodigoMS is the only value read; no other property of the procedure reaches the DTO.
        codigo = procedimento.getCodigoMS();

        ProcedimentoIntegracaoResponseDto procedimentoIntegracaoResponseDto = new ProcedimentoIntegracaoResponseDto( codigo );

        return procedimentoIntegracaoResponseDto;
    }
}
