/*
 * Spring component holding the concrete mapping for exam requests. The single-item toTarget copies
 * observacoes and justificativa, then calls afterMapping for cid10 and tipo. The list overload
 * applies it to each element in order.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.SolicitacaoExameIntegracaoResponseDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IntegracaoRegulacaoSolicitacaoExameConverterImpl extends IntegracaoRegulacaoSolicitacaoExameConverter {

    /**
     * A null list returns null and null elements become null entries. Each non-null element
     * triggers the tipo lookup and, when it has a cid10, a service call.
     */
    @Override
    public List<SolicitacaoExameIntegracaoResponseDto> toTarget(List<RequisicaoExame> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        List<SolicitacaoExameIntegracaoResponseDto> list = new ArrayList<SolicitacaoExameIntegracaoResponseDto>( sourceList.size() );
        for ( RequisicaoExame requisicaoExame : sourceList ) {
            list.add( toTarget( requisicaoExame ) );
        }

        return list;
    }

    @Override
    public SolicitacaoExameIntegracaoResponseDto toTarget(RequisicaoExame solicitacaoExame) {
        if ( solicitacaoExame == null ) {
            return null;
        }

        SolicitacaoExameIntegracaoResponseDto solicitacaoExameIntegracaoResponseDto = new SolicitacaoExameIntegracaoResponseDto();

        // observacoes is renamed to observacao by the mapping on the abstract method;
        // justificativa is copied by its matching name.
        solicitacaoExameIntegracaoResponseDto.setObservacao( solicitacaoExame.getObservacoes() );
        solicitacaoExameIntegracaoResponseDto.setJustificativa( solicitacaoExame.getJustificativa() );

        // Runs last, so cid10 and tipo set there are not overwritten by the direct copies above.
        afterMapping( solicitacaoExameIntegracaoResponseDto, solicitacaoExame );

        return solicitacaoExameIntegracaoResponseDto;
    }
}
