/*
 * Request kinds CONSULTA, EXAME and LABORATORIO with ids 1 to 3 and display text;
 * SolicitacaoEsusReg persists them by constant name.
 */
package br.ufsc.bridge.pec.model.esusregulacao;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoSolicitacaoEsusRegEnum implements EnumId<Long>, EnumDescription {

	CONSULTA(1L, "Consulta"),
	EXAME(2L, "Exame"),
	LABORATORIO(3L, "Laboratorio");

	private final Long id;
	private final String descricao;

	TipoSolicitacaoEsusRegEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
