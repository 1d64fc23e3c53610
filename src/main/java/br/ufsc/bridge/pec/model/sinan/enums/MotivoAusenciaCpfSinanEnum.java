/*
 * Gives each constant a final Integer codigo, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum MotivoAusenciaCpfSinanEnum {

;

	private final Integer codigo;

	MotivoAusenciaCpfSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
