/*
 * Five time units keyed by Long ids 1 to 5, each with a display label. getEnumById takes a Long,
 * and getSafeEnumDWById parses text first and hands off to it, so both return null on a miss.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum UnidadeMedidaTempoDbEnum implements EnumId<Long>, EnumDescription {

	DIAS(1L, "Dias"),
	SEMANAS(2L, "Semanas"),
	MESES(3L, "Meses"),
	ANOS(4L, "Anos"),
	INDETERMINADO(5L, "Indeterminado");

	private final Long id;
	private final String descricao;

	UnidadeMedidaTempoDbEnum(Long id, String descricao) {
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

	public static UnidadeMedidaTempoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (UnidadeMedidaTempoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Trims before parsing, so " 3 " yields MESES. Null, blank or non-numeric text such as "x"
	 * returns null instead of throwing, and a parsed id outside 1 to 5 also returns null.
	 */
	public static UnidadeMedidaTempoDbEnum getSafeEnumDWById(String id) {
		if (id == null || id.isBlank()) {
			return null;
		}
		try {
			return getEnumById(Long.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
