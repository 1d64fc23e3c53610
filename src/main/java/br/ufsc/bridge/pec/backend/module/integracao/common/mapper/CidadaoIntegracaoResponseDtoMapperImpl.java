/*
 * Implements the Cidadao mapping as a Spring component. A single citizen is copied into a new DTO
 * through its setters, and lists are mapped in order through that single-item method.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CidadaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CidadaoIntegracaoResponseDtoMapperImpl implements CidadaoIntegracaoResponseDtoMapper {

    @Override
    public CidadaoIntegracaoResponseDto toTarget(Cidadao source) {
        if ( source == null ) {
            return null;
        }

        // Only cpf and cns are copied onto the DTO; any other DTO property keeps whatever value
        // the no-argument constructor gives it.
        CidadaoIntegracaoResponseDto cidadaoIntegracaoResponseDto = new CidadaoIntegracaoResponseDto();

        cidadaoIntegracaoResponseDto.setCpf( source.getCpf() );
        cidadaoIntegracaoResponseDto.setCns( source.getCns() );

        return cidadaoIntegracaoResponseDto;
    }

    /**
     * A null list returns null, and null elements become null entries, because the single-item
     * method returns null for them.
     */
    public List<CidadaoIntegracaoResponseDto> toTarget(List<Cidadao> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<CidadaoIntegracaoResponseDto> list = new ArrayList<CidadaoIntegracaoResponseDto>( sourceList.size() );
        for ( Cidadao cidadao : sourceList ) {
            list.add( toTarget( cidadao ) );
        }

        return list;
    }
}
