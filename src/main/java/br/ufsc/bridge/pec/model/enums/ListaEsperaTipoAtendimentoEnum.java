/*
 * Waiting-list appointment types: one constant with id 1L and a description, exposed through
 * Lombok getters; no id lookup.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum ListaEsperaTipoAtendimentoEnum implements EnumId<Long>, EnumDescription {

	CONSULTA_EMULTI(1L, "Consulta emulti");

	private final Long id;
	private final String descricao;

	ListaEsperaTipoAtendimentoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
