/*
 * Three constants each carry an Integer codigo from 1 to 3, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum OrientacaoSexualSinanEnum {

	HETEROSSEXUAL(1),
	HOMOSSEXUAL(2),
	BISSEXUAL(3);

	private final Integer codigo;

	OrientacaoSexualSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
