/*
 * Vaccination target group with a single constant, GESTANTE at id 1L, read through Lombok getters;
 * no lookup by id is provided.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum GrupoAlvoVacinacaoDbEnum implements EnumId<Long>, EnumDescription {

	GESTANTE(1L, "Gestante");

	private final Long id;
	private final String descricao;

	GrupoAlvoVacinacaoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
