/*
 * Two constants, each with a Long id and a description served through EnumId and EnumDescription,
 * and getEnumById for the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoPartoDbEnum implements EnumId<Long>, EnumDescription {

	VAGINAL(1L, "Vaginal"),
	CESAREO(2L, "Cesáreo");

	private final Long id;
	private final String descricao;

	TipoPartoDbEnum(Long id, String descricao) {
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

	/**
	 * 1L gives VAGINAL and 2L gives CESAREO; any other value, including null, gives null.
	 */
	public static TipoPartoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoPartoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
