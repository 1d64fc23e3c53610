/*
 * Each constant carries an Integer codigo unrelated to its ordinal: NAO_SE_APLICA has codigo 10
 * but ordinal 1.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum EscolaridadeSinanEnum {

	FUNDAMENTAL_COMPLETO(4),
	NAO_SE_APLICA(10);

	private final Integer codigo;

	EscolaridadeSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
