/*
 * Two scheduling kinds, CONSULTA with id 1 and RESERVA with id 2, each with display text exposed
 * by Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoAgendamento implements EnumId<Long>, EnumDescription {

	CONSULTA(1L, "Consulta"),
	RESERVA(2L, "Reserva");

	private final Long id;
	private final String descricao;

	TipoAgendamento(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
