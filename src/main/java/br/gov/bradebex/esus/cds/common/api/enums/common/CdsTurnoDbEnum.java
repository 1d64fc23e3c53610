/*
 * Three constants pairing Long ids 1 to 3 with descriptions through EnumId and EnumDescription,
 * plus a reverse lookup from id.
 */
package br.gov.bradebex.esus.cds.common.api.enums.common;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum CdsTurnoDbEnum implements EnumId<Long>, EnumDescription {

	MANHA(1L, "Manhã"),
	TARDE(2L, "Tarde"),
	NOITE(3L, "Noite");

	private final Long id;
	private final String descricao;

	CdsTurnoDbEnum(Long id, String descricao) {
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
	 * Returns null for a null id and for any id without a constant, such as 4L; each call walks a
	 * fresh copy of values().
	 */
	public static CdsTurnoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (CdsTurnoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
