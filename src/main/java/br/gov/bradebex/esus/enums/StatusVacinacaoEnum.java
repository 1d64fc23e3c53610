/*
 * Three constants pairing a Long id with a description through EnumId and EnumDescription, plus
 * getEnumById for the reverse mapping.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusVacinacaoEnum implements EnumId<Long>, EnumDescription {

	APLICADA(1L, "Aplicada"),
	NO_PRAZO(2L, "No prazo"),
	ATRASADA(3L, "Atrasada");

	private final Long id;
	private final String descricao;

	StatusVacinacaoEnum(Long id, String descricao) {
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
	 * 3L gives ATRASADA, while null and unknown ids give null.
	 */
	public static StatusVacinacaoEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusVacinacaoEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
