/*
 * Two constants, each a Long id and a description exposed via EnumId and EnumDescription, with
 * getEnumById mapping ids back.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusAtendimentoProfissionalDbEnum implements EnumId<Long>, EnumDescription {

	ATENDIMENTO_NAO_FINALIZADO(1L, "Atendimento não finalizado"),
	ATENDIMENTO_FINALIZADO(2L, "Atendimento finalizado");

	private final Long id;
	private final String descricao;

	StatusAtendimentoProfissionalDbEnum(Long id, String descricao) {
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
	 * 1L gives ATENDIMENTO_NAO_FINALIZADO and 2L gives ATENDIMENTO_FINALIZADO. Null or any other
	 * id returns null, so a missing id cannot be told apart from an unknown one.
	 */
	public static StatusAtendimentoProfissionalDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusAtendimentoProfissionalDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
