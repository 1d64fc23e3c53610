/*
 * Four constants, each carrying a Long id and a description for EnumId and EnumDescription;
 * getEnumById converts an id back to its constant, or to null.
 */
package br.gov.bradebex.esus.cds.common.api.enums.cadastroindividual;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum PerguntaDetalheDbEnum implements EnumId<Long>, EnumDescription {

	/**
	 * Ids are sparse (21, 23, 135, 136), so they are not ordinals or indices: getEnumById(22L)
	 * returns null, and ACIMA_DO_PESO has ordinal 1, not 23.
	 */
	ABAIXO_DO_PESO(21L, "Abaixo do peso"),
	ACIMA_DO_PESO(23L, "Acima do peso"),
	SAIDA_CIDADAO_OBITO(135L, "Óbito"),
	SAIDA_CIDADAO_MUDANCA_TERRITORIO(136L, "Mudança de território");

	private final Long id;
	private final String descricao;

	PerguntaDetalheDbEnum(Long id, String descricao) {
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

	public static PerguntaDetalheDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (PerguntaDetalheDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
