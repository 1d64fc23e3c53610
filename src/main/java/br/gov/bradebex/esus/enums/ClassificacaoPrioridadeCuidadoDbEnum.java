/*
 * Four constants, BAIXA to MAXIMA, each pairing a Long id with a description; getById is the
 * reverse lookup and getNome a second accessor.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum ClassificacaoPrioridadeCuidadoDbEnum implements EnumId<Long>, EnumDescription {

	BAIXA(1L, "Baixa"),
	MEDIA(2L, "Média"),
	ALTA(3L, "Alta"),
	MAXIMA(4L, "Máxima");

	private final Long id;
	private final String descricao;

	ClassificacaoPrioridadeCuidadoDbEnum(Long id, String descricao) {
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
	 * Returns the same field as getDescricao, so both always give the same text, for example
	 * "Média" for MEDIA.
	 */
	public String getNome() {
		return descricao;
	}

	/**
	 * A null id, or one with no constant such as 5L, returns null.
	 */
	public static ClassificacaoPrioridadeCuidadoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (ClassificacaoPrioridadeCuidadoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
