/*
 * SIM carries codigo 1 and NAO codigo 2, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum SimNaoSinanEnum {

	SIM(1),
	NAO(2);

	private final Integer codigo;

	SimNaoSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
