/*
 * Each constant carries an Integer codigo equal to its ordinal plus one, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum GestanteSinanEnum {

	PRIMEIRO_TRIMESTRE(1),
	SEGUNDO_TRIMESTRE(2),
	TERCEIRO_TRIMESTRE(3),
	IDADE_GESTACIONAL_IGNORADA(4),
	NAO(5),
	NAO_SE_APLICA(6);

	private final Integer codigo;

	GestanteSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
