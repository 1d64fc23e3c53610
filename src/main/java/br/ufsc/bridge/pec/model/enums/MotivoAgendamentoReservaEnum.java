/*
 * Scheduling reservation reasons: a single constant OUTRO with id 1L, read through Lombok getters;
 * no lookup by id.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum MotivoAgendamentoReservaEnum implements EnumId<Long>, EnumDescription {

	OUTRO(1L, "Outro");

	private final Long id;
	private final String descricao;

	MotivoAgendamentoReservaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
