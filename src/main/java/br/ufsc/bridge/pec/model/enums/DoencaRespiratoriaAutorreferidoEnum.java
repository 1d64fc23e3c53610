/*
 * Self-reported respiratory disease options with ids 27L to 30L, after
 * DoencaCardiacaAutorreferidoEnum and before DoencaRinsAutorreferidoEnum; no id lookup is defined.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum DoencaRespiratoriaAutorreferidoEnum implements EnumId<Long>, EnumDescription {

	ASMA(27L, "Asma"),
	DPOC_ENFISEMA(28L, "DPOC / Enfisema"),
	OUTRA(29L, "Outra"),
	NAO_SABE(30L, "Não sabe");

	private final Long id;
	private final String descricao;

	DoencaRespiratoriaAutorreferidoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
