/*
 * Options for who stays with a child. Ids do not follow declaration order: ADOLESCENTE has ordinal
 * 2 but id 133L, so the stored value must be getId(), not ordinal().
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum Criancas0a9AnosComQuemFicaEnum implements EnumId<Long>, EnumDescription {

	ADULTO_RESPONSAVEL(1L, "Adulto responsável"),
	OUTRAS_CRIANCAS(2L, "Outra(s) criança(s)"),
	ADOLESCENTE(133L, "Adolescente"),
	SOZINHA(3L, "Sozinha"),
	CRECHE(134L, "Creche"),
	OUTRO(4L, "Outro");

	private final Long id;
	private final String descricao;

	Criancas0a9AnosComQuemFicaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
