/*
 * Decides whether a home-care citizen record may be deleted. It throws HttpForbidden with a
 * Portuguese message at the first rule broken and returns normally otherwise. The record is loaded
 * once by id, then checked in this order: team ownership, closure, synchronization, future AD
 * appointments, existing attendances.
 */
package br.ufsc.bridge.pec.backend.module.ad.validator;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.ufsc.bridge.pec.backend.module.ad.command.AtencaoDomiciliarCidadaoLoad;
import br.ufsc.bridge.pec.backend.module.ad.service.AtencaoDomiciliarService;
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden;

import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtencaoDomiciliarCidadaoDeleteValidator {
	private final AtencaoDomiciliarService atencaoDomiciliarService;
	private final AtencaoDomiciliarCidadaoLoad loadCidadaoAD;
	
	/**
	 * Lombok rejects a null adCidadaoId. equipeAcessoId is only read when isCoordenadorAd is
	 * false. The two service lookups run last, so they are issued only after the checks on the
	 * loaded record pass.
	 */
	public void validate(@NonNull Long adCidadaoId, Long equipeAcessoId, boolean isCoordenadorAd) {
		AtencaoDomiciliarCidadao atencaoDomiciliarCidadao = this.loadCidadaoAD.execute(adCidadaoId);
		
		// Coordinators skip the ownership check. Anyone else must belong to the record's own team.
		if(!isCoordenadorAd && !equipeAcessoId.equals(atencaoDomiciliarCidadao.getEquipe().getId())) {
			throw new HttpForbidden("O cadastro não pode ser excluído pois pertence a outra equipe.");
		}
		
		// A record with no destino, or whose destino id matches PERMANENCIA, counts as still open.
		// Any other destino blocks deletion.
		if(atencaoDomiciliarCidadao.getDestino() != null
				&& atencaoDomiciliarCidadao.getDestino().getId() != CondutaDesfechoDbEnum.PERMANENCIA.getId()) {
			throw new HttpForbidden("O cadastro não pode ser excluído pois a Atenção domiciliar já foi encerrada.");
		}
		
		// Boolean.TRUE.equals treats a null flag as not synchronized.
		if(Boolean.TRUE.equals(atencaoDomiciliarCidadao.getCidadaoSincronizado())) {
			throw new HttpForbidden("O cadastro não pode ser excluído pois já foi sincronizado.");
		}
		
		// Future appointments are looked up by the citizen's prontuario id, not by the AD record
		// id.
		List<Long> agendamentosAdId = this.atencaoDomiciliarService.getAgendamentosFuturoAdId(atencaoDomiciliarCidadao.getProntuario().getId());
		if(!agendamentosAdId.isEmpty()) {
			throw new HttpForbidden("O cadastro não pode ser excluído pois o cidadão possui consulta AD agendada.");
		}
		
		List<Long> atendimentosProfissionalAdId = this.atencaoDomiciliarService.getAtendimentosProfissionalAdId(adCidadaoId);
		if(!atendimentosProfissionalAdId.isEmpty()) {
			throw new HttpForbidden("O cadastro não pode ser excluído pois o cidadão possui atendimentos.");
		}
	}

}
