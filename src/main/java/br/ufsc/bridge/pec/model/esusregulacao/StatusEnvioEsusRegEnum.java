/*
 * Send states PENDENTE, ENVIADO and ERRO with ids 1 to 3 and display text; SolicitacaoEsusReg
 * stores them by name, not by id.
 */
package br.ufsc.bridge.pec.model.esusregulacao;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum StatusEnvioEsusRegEnum implements EnumId<Long>, EnumDescription {

	PENDENTE(1L, "Pendente"),
	ENVIADO(2L, "Enviado"),
	ERRO(3L, "Erro");

	private final Long id;
	private final String descricao;

	StatusEnvioEsusRegEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
