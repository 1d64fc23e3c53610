/*
 * Four constants, each binding a Long id to a description for EnumId and EnumDescription, with
 * getEnumById as the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum DesfechoUltimaGestacaoDbEnum implements EnumId<Long>, EnumDescription {

	NASCIDO_VIVO(1L, "Nascido vivo"),
	NATIMORTO(2L, "Natimorto"),
	ABORTO(3L, "Aborto"),
	/**
	 * NAO_INFORMADO is a real constant with id 4. It is distinct from the null that getEnumById
	 * returns for a null or unknown id, so callers must handle both.
	 */
	NAO_INFORMADO(4L, "Não informado");

	private final Long id;
	private final String descricao;

	DesfechoUltimaGestacaoDbEnum(Long id, String descricao) {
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

	public static DesfechoUltimaGestacaoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (DesfechoUltimaGestacaoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
