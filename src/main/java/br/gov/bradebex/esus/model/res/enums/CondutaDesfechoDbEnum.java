/*
 * Two outcome constants, each with a stored id and a label; getEnumById maps an id back to its
 * constant.
 */
package br.gov.bradebex.esus.model.res.enums;

import br.ufsc.bridge.pec.model.common.EnumId;

public enum CondutaDesfechoDbEnum implements EnumId<Long> {

	PERMANENCIA(1L, "Permanência"),
	OBITO(2L, "Óbito");

	private final Long id;
	private final String descricao;

	CondutaDesfechoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns null for a null id and for any id other than 1 or 2.
	 */
	public static CondutaDesfechoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (CondutaDesfechoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
