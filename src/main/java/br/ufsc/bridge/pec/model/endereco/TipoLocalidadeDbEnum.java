/*
 * Pairs each locality type with a Long id and a description. MUNICIPIO, the only constant, has id
 * 1.
 */
package br.ufsc.bridge.pec.model.endereco;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoLocalidadeDbEnum implements EnumId<Long>, EnumDescription {

	MUNICIPIO(1L, "Municipio");

	private final Long id;
	private final String descricao;

	TipoLocalidadeDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
