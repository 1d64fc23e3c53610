/*
 * Builds a professional integration DTO that holds only the CPF, using a no-argument constructor
 * and a setter, as the Spring bean behind ProfissionalIntegracaoResponseDtoMapper. The list
 * overload loops over the single-item method, so null input at either level gives null output.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProfissionalIntegracaoResponseDto;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ProfissionalIntegracaoResponseDtoMapperImpl implements ProfissionalIntegracaoResponseDtoMapper {

    @Override
    public ProfissionalIntegracaoResponseDto toTarget(Profissional source) {
        if ( source == null ) {
            return null;
        }

        ProfissionalIntegracaoResponseDto profissionalIntegracaoResponseDto = new ProfissionalIntegracaoResponseDto();

        // The CPF is the only field copied; every other DTO property keeps its constructor
        // default.
        profissionalIntegracaoResponseDto.setCpf( source.getCpf() );

        return profissionalIntegracaoResponseDto;
    }

    /**
     * Keeps the order and size of the input, and an empty list yields a new empty list rather than
     * null.
     */
    public List<ProfissionalIntegracaoResponseDto> toTarget(List<Profissional> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<ProfissionalIntegracaoResponseDto> list = new ArrayList<ProfissionalIntegracaoResponseDto>( sourceList.size() );
        for ( Profissional profissional : sourceList ) {
            list.add( toTarget( profissional ) );
        }

        return list;
    }
}
