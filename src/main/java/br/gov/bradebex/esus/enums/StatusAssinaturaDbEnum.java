/*
 * Two constants, each a Long id with a description exposed via EnumId and EnumDescription, plus
 * getEnumById for the reverse direction.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusAssinaturaDbEnum implements EnumId<Long>, EnumDescription {

	PENDENTE(1L, "Pendente"),
	ASSINADO(2L, "Assinado");

	private final Long id;
	private final String descricao;

	StatusAssinaturaDbEnum(Long id, String descricao) {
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
	 * Returns null for a null id and for any id other than 1L or 2L.
	 */
	public static StatusAssinaturaDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusAssinaturaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
