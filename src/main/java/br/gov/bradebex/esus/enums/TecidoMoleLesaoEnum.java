/*
 * Six constants, each a Long id with a description exposed via EnumId and EnumDescription;
 * getEnumById finds the constant for an id.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TecidoMoleLesaoEnum implements EnumId<Long>, EnumDescription {

	ULCERA(1L, "Úlcera"),
	NODULO(2L, "Nódulo"),
	MANCHA(3L, "Mancha"),
	PLACA(4L, "Placa"),
	VESICULA_BOLHA(5L, "Vesícula / bolha"),
	/**
	 * OUTRO is a regular constant with id 6. getEnumById does not return it for unknown ids; those
	 * give null.
	 */
	OUTRO(6L, "Outro");

	private final Long id;
	private final String descricao;

	TecidoMoleLesaoEnum(Long id, String descricao) {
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

	public static TecidoMoleLesaoEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TecidoMoleLesaoEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
