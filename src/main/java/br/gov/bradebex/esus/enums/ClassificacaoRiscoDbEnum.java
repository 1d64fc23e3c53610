/*
 * Five constants, each with a Long id and a description served through EnumId and EnumDescription,
 * plus getById for the reverse lookup.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum ClassificacaoRiscoDbEnum implements EnumId<Long>, EnumDescription {

	/**
	 * Constant names and descriptions use different words: AZUL shows "Não agudo" and VERMELHO
	 * shows "Alto". Text for display must therefore come from getDescricao, not from name().
	 */
	NAO_CLASSIFICADO(1L, "Não classificado"),
	AZUL(2L, "Não agudo"),
	VERDE(3L, "Baixo"),
	AMARELO(4L, "Intermediário"),
	VERMELHO(5L, "Alto");

	private final Long id;
	private final String descricao;

	ClassificacaoRiscoDbEnum(Long id, String descricao) {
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

	public static ClassificacaoRiscoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (ClassificacaoRiscoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
