/*
 * Self-reported weight categories with ids 21L to 23L, just below DoencaCardiacaAutorreferidoEnum
 * at 24L; no id lookup is defined.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum PesoAutorreferidoEnum implements EnumId<Long>, EnumDescription {

	ABAIXO_DO_PESO(21L, "Abaixo do peso"),
	PESO_ADEQUADO(22L, "Peso adequado"),
	ACIMA_DO_PESO(23L, "Acima do peso");

	private final Long id;
	private final String descricao;

	PesoAutorreferidoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
