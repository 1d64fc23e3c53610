/*
 * Three constants, each pairing a Long id with a description for EnumId and EnumDescription;
 * getById performs the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusCuidadoCompartilhadoDbEnum implements EnumId<Long>, EnumDescription {

	AGUARDANDO(1L, "Aguardando"),
	RESPONDIDO(2L, "Respondido"),
	FINALIZADO_OBITO(3L, "Finalizado por óbito");

	private final Long id;
	private final String descricao;

	StatusCuidadoCompartilhadoDbEnum(Long id, String descricao) {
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
	 * A null id returns null before the scan, and an unmatched id such as 4L falls through the
	 * loop and also returns null.
	 */
	public static StatusCuidadoCompartilhadoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusCuidadoCompartilhadoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
