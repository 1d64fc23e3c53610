/*
 * Four constants, each a Long id with a description served through EnumId and EnumDescription,
 * plus getEnumById to resolve an id.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoGlicemiaDbEnum implements EnumId<Long>, EnumDescription {

	JEJUM(1L, "Jejum"),
	PRE_PRANDIAL(2L, "Pré-prandial"),
	POS_PRANDIAL(3L, "Pós-prandial"),
	/**
	 * NAO_ESPECIFICADO (4) is an explicit constant. It differs from the null that getEnumById
	 * returns for null or unknown ids.
	 */
	NAO_ESPECIFICADO(4L, "Não especificado");

	private final Long id;
	private final String descricao;

	TipoGlicemiaDbEnum(Long id, String descricao) {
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

	public static TipoGlicemiaDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoGlicemiaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
