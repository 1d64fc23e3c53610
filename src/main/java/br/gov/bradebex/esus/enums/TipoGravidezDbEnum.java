/*
 * Four constants pairing a Long id with a description through EnumId and EnumDescription, with
 * getEnumById as the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoGravidezDbEnum implements EnumId<Long>, EnumDescription {

	UNICA(1L, "Única"),
	DUPLA_GEMELAR(2L, "Dupla / gemelar"),
	TRIPLA_OU_MAIS(3L, "Tripla ou mais"),
	/**
	 * IGNORADA (4) is a constant in its own right. It is separate from the null that getEnumById
	 * returns when no id matches.
	 */
	IGNORADA(4L, "Ignorada");

	private final Long id;
	private final String descricao;

	TipoGravidezDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public static TipoGravidezDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoGravidezDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
