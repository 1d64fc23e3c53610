/*
 * Six constants, each pairing a Long id with a description through EnumId and EnumDescription,
 * plus getEnumById for the reverse mapping.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoParteBucalEnum implements EnumId<Long>, EnumDescription {

	ARCADA(1L, "Arcada"),
	SEXTANTE(2L, "Sextante"),
	DENTE(3L, "Dente"),
	SUPRANUMERARIO(4L, "Supranumerário"),
	OUTRO(5L, "Outro"),
	TECIDO_MOLE(6L, "Tecido mole");

	private final Long id;
	private final String descricao;

	TipoParteBucalEnum(Long id, String descricao) {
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
	 * Returns null for a null id or any id outside 1 to 6; matching uses Long.equals on the boxed
	 * id.
	 */
	public static TipoParteBucalEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoParteBucalEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
