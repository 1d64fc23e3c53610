/*
 * The concrete Spring component for the referral converter. Its single-item method builds the DTO
 * with only the id set and then calls afterMapping, which fills the remaining fields; its list
 * overload loops over the single-item method.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.converter;

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.Cid10IntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CidadaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.EncaminhamentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProfissionalIntegracaoResponseDto;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class V1IntegracaoRegulacaoEncaminhamentoConverterImpl extends V1IntegracaoRegulacaoEncaminhamentoConverter {

    /**
     * A null list returns null. Each element goes through toTarget, so every item runs its own set
     * of afterMapping service lookups.
     */
    public List<EncaminhamentoIntegracaoResponseDto> toTarget(List<GuiaEncaminhamento> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<EncaminhamentoIntegracaoResponseDto> list = new ArrayList<EncaminhamentoIntegracaoResponseDto>( sourceList.size() );
        for ( GuiaEncaminhamento guiaEncaminhamento : sourceList ) {
            list.add( toTarget( guiaEncaminhamento ) );
        }

        return list;
    }

    @Override
    public EncaminhamentoIntegracaoResponseDto toTarget(GuiaEncaminhamento encaminhamento) {
        if ( encaminhamento == null ) {
            return null;
        }

        // The id defaults to 0 when the referral's id is null. cidadao, profissional, cid10 and
        // criadoEm are passed to the constructor as null, and afterMapping sets them afterwards.
        long id = 0;
        CidadaoIntegracaoResponseDto cidadao = null;
        ProfissionalIntegracaoResponseDto profissional = null;
        Cid10IntegracaoResponseDto cid10 = null;
        Instant criadoEm = null;

        if ( encaminhamento.getId() != null ) {
            id = encaminhamento.getId();
        }

        EncaminhamentoIntegracaoResponseDto encaminhamentoIntegracaoResponseDto = new EncaminhamentoIntegracaoResponseDto( id, cidadao, profissional, cid10, criadoEm );

        // afterMapping writes into this same instance, so it must run after construction and
        // before the DTO is returned.
        afterMapping( encaminhamentoIntegracaoResponseDto, encaminhamento );

        return encaminhamentoIntegracaoResponseDto;
    }
}
