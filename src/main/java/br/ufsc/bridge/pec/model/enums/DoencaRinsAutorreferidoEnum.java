/*
 * Self-reported kidney disease options with ids 31L to 33L, after the respiratory range and before
 * QuantidadeAlimentacaoDiariaEnum at 34L; no id lookup is defined.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum DoencaRinsAutorreferidoEnum implements EnumId<Long>, EnumDescription {

	INSUFICIENCIA_RENAL(31L, "Insuficiência renal"),
	OUTRO(32L, "Outro"),
	NAO_SABE(33L, "Não sabe");

	private final Long id;
	private final String descricao;

	DoencaRinsAutorreferidoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
