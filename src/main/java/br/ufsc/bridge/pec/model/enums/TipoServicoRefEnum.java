/*
 * Reference service kinds pairing an id with display text through Lombok getters; VACINA with id 1
 * is the only constant.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoServicoRefEnum implements EnumId<Long>, EnumDescription {

	VACINA(1L, "Vacina");

	private final Long id;
	private final String descricao;

	TipoServicoRefEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
