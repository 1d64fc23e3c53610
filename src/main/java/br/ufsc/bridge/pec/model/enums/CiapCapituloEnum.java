/*
 * Enum with one constant whose id 1L and description are read through Lombok getters; no lookup by
 * id is provided.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum CiapCapituloEnum implements EnumId<Long>, EnumDescription {

	PROCEDIMENTOS(1L, "Procedimentos");

	private final Long id;
	private final String descricao;

	CiapCapituloEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
