/*
 * Person kinds with a numeric id and display text read via Lombok getters; FISICA with id 1 is the
 * only constant.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoPessoaEnum implements EnumId<Long>, EnumDescription {

	FISICA(1L, "Fisica");

	private final Long id;
	private final String descricao;

	TipoPessoaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
