/*
 * Each constant is built with an Integer codigo that getCodigo returns.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum PovoComunidadeTradicionalSinanEnum {

;

	private final Integer codigo;

	PovoComunidadeTradicionalSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
