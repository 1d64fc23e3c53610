/*
 * Eight blood types with ids 1 to 8 and a short nome such as A+; it implements EnumId but not
 * EnumDescription, so it has no descricao.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoSanguineoEnum implements EnumId<Long> {

	A_POSITIVO(1L, "A+"),
	A_NEGATIVO(2L, "A-"),
	B_POSITIVO(3L, "B+"),
	B_NEGATIVO(4L, "B-"),
	AB_POSITIVO(5L, "AB+"),
	AB_NEGATIVO(6L, "AB-"),
	O_POSITIVO(7L, "O+"),
	O_NEGATIVO(8L, "O-");

	private final Long id;
	private final String nome;

	TipoSanguineoEnum(Long id, String nome) {
		this.id = id;
		this.nome = nome;
	}
}
