/*
 * Maps home-care modality ids to constants and display descriptions; getEnumById resolves a stored
 * id back to its constant.
 */
package br.gov.bradebex.esus.model.res.enums;

import br.ufsc.bridge.pec.model.common.EnumId;

public enum AtencaoDomiciliarModalidadeDbEnum implements EnumId<Long> {

	MODALIDADE_AD_1(1L, "AD1"),
	MODALIDADE_AD_2(2L, "AD2"),
	MODALIDADE_AD_3(3L, "AD3"),
	INELEGIVEL(4L, "Inelegível"),
	POS_OBITO(5L, "Pós-óbito");

	private final Long id;
	private final String descricao;

	AtencaoDomiciliarModalidadeDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Scans values() in a loop, so a null id, or one outside 1 to 5, yields null rather than an
	 * exception.
	 */
	public static AtencaoDomiciliarModalidadeDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (AtencaoDomiciliarModalidadeDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
