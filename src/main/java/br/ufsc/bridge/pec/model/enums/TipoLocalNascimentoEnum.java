/*
 * Two birthplace kinds, MUNICIPIO with id 1 and ALDEIA with id 2, each with display text exposed
 * through Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoLocalNascimentoEnum implements EnumId<Long>, EnumDescription {

	MUNICIPIO(1L, "Municipio"),
	ALDEIA(2L, "Aldeia");

	private final Long id;
	private final String descricao;

	TipoLocalNascimentoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
