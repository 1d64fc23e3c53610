/*
 * URBANA, RURAL and PERIURBANA carry codigo 1, 2 and 3 respectively.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum ZonaSinanEnum {

	URBANA(1),
	RURAL(2),
	PERIURBANA(3);

	private final Integer codigo;

	ZonaSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
