/*
 * Constants carry Integer codigo values 1 to 5 in declaration order, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum RacaCorSinanEnum {

	BRANCA(1),
	PRETA(2),
	AMARELA(3),
	PARDA(4),
	INDIGENA(5);

	private final Integer codigo;

	RacaCorSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
