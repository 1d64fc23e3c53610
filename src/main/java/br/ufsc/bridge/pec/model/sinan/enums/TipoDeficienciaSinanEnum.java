/*
 * Five constants carry Integer codigo values 1 to 5 in declaration order, read through getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum TipoDeficienciaSinanEnum {

	FISICA(1),
	AUDITIVA(2),
	VISUAL(3),
	INTELECTUAL(4),
	TEA(5);

	private final Integer codigo;

	TipoDeficienciaSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
