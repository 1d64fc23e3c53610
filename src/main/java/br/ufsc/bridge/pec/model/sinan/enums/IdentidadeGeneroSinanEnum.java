/*
 * Constants carry Integer codigo values 1 through 6 in declaration order, exposed by the
 * Lombok-generated getCodigo.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

import lombok.Getter;

@Getter
public enum IdentidadeGeneroSinanEnum {

	MULHER_CIS(1),
	HOMEM_CIS(2),
	MULHER_TRANS(3),
	HOMEM_TRANS(4),
	TRAVESTI(5),
	NAO_BINARIO(6);

	private final Integer codigo;

	IdentidadeGeneroSinanEnum(Integer codigo) {
		this.codigo = codigo;
	}
}
