/*
 * Reasons for leaving a waiting list: a single constant with id 1L and a description, read through
 * Lombok getters; no id lookup.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum ListaEsperaMotivoSaidaEnum implements EnumId<Long>, EnumDescription {

	ATENDIMENTO_AGENDADO(1L, "Atendimento agendado");

	private final Long id;
	private final String descricao;

	ListaEsperaMotivoSaidaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
