/*
 * Vaccination strategy options with ids 1L to 11L in declaration order, each with a description
 * read through Lombok getters. There is no id lookup, so turning an id back into a constant means
 * scanning values() and comparing getId().
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum EstrategiaVacinacaoEnum implements EnumId<Long>, EnumDescription {

	ROTINA(1L, "Rotina"),
	ESPECIAL(2L, "Especial"),
	BLOQUEIO(3L, "Bloqueio"),
	INTENSIFICACAO(4L, "Intensificação"),
	CAMPANHA_INDISCRIMINADA(5L, "Campanha indiscriminada"),
	CAMPANHA_SELETIVA(6L, "Campanha seletiva"),
	SOROTERAPIA(7L, "Soroterapia"),
	MULTIVACINACAO(8L, "Multivacinação"),
	PRE_EXPOSICAO(9L, "Pré-exposição"),
	POS_EXPOSICAO(10L, "Pós-exposição"),
	QUIMIOPROFILAXIA(11L, "Quimioprofilaxia");

	private final Long id;
	private final String descricao;

	EstrategiaVacinacaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
