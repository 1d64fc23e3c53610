/*
 * Self-reported heart disease options with ids 24L to 26L, between PesoAutorreferidoEnum (21L to
 * 23L) and DoencaRespiratoriaAutorreferidoEnum (27L to 30L); no id lookup is defined.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum DoencaCardiacaAutorreferidoEnum implements EnumId<Long>, EnumDescription {

	INSUFICIENCIA_CARDIACA(24L, "Insuficiência cardíaca"),
	OUTRO(25L, "Outro"),
	NAO_SABE(26L, "Não sabe");

	private final Long id;
	private final String descricao;

	DoencaCardiacaAutorreferidoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
