/*
 * Checks that a home-care report filter asks only for teams and a professional the caller may
 * print for. It throws HttpBadRequest naming the first forbidden id.
 */
package br.ufsc.bridge.pec.backend.module.ad.validator;

import br.ufsc.bridge.pec.backend.integration.model.AtencaoDomiciliarRelatorioFilter;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class AtencaoDomiciliarRelatorioValidator {
	
	public static final String MSG_ERRO_EQUIPE = "Não é permitido que esta lotação imprima relatório para a equipe de id %s.";
	public static final String MSG_ERRO_PROFISSIONAL = "Não é permitido que esta lotação imprima relatório para o profissional de id %s.";
	
	/**
	 * A null or empty team list and a null professional id pass without checks. Each allowed set
	 * is consulted only when the matching filter value is present.
	 */
	public void validate(AtencaoDomiciliarRelatorioFilter filter, Set<Long> equipesPermitidas, Set<Long> profissionaisPermitidos) {
		// Verifica cada uma das equipes selecionadas
		if (CollectionUtils.isNotEmpty(filter.getEquipesId())) {
			for (int i = 0; i < filter.getEquipesId().size(); i++) {
				if (!equipesPermitidas.contains(filter.getEquipesId().get(i))) {
					// For example, teams [3, 7] with allowed {3} fail on 7, and the message names
					// id 7. Entries after the first failure are not examined.
					String msgErroEquipe = String.format(MSG_ERRO_EQUIPE, filter.getEquipesId().get(i));
					throw new HttpBadRequest(msgErroEquipe);
				}
			}
		}
		
		if(filter.getProfissionalId() != null && !profissionaisPermitidos.contains(filter.getProfissionalId())) {
			String msgErroProfissional = String.format(MSG_ERRO_PROFISSIONAL, filter.getProfissionalId());
			throw new HttpBadRequest(msgErroProfissional);
		}
	}

}
