/*
 * Constants carry Integer codigo values 1 to 3, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum SexoSinanEnum {

	MASCULINO(1),
	FEMININO(2),
	INDETERMINADO(3);

	private final Integer codigo;

	SexoSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
