/*
 * Procedure kinds pairing a numeric id with display text through Lombok getters; ADMINISTRATIVO
 * with id 1 is the only constant, and no lookup by id is defined.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoProcedimentoDbEnum implements EnumId<Long>, EnumDescription {

	ADMINISTRATIVO(1L, "Administrativo");

	private final Long id;
	private final String descricao;

	TipoProcedimentoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
