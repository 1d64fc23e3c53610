/*
 * Four constants, each pairing a Long id with a description exposed through EnumId and
 * EnumDescription, with getEnumById for the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoFrequenciaDbEnum implements EnumId<Long>, EnumDescription {

	INTERVALO(1L, "Intervalo"),
	FREQUENCIA(2L, "Frequência"),
	TURNO(3L, "Turno"),
	FRACIONADO(4L, "Fracionado");

	private final Long id;
	private final String descricao;

	TipoFrequenciaDbEnum(Long id, String descricao) {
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
	 * Returns null for null or any id outside 1 to 4. The first constant whose id equals the
	 * argument is returned, so ids must stay unique.
	 */
	public static TipoFrequenciaDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoFrequenciaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
