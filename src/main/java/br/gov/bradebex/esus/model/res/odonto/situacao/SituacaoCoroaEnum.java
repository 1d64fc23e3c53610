/*
 * Constants carrying a numeric id and a label, with a lookup from id back to constant.
 */
package br.gov.bradebex.esus.model.res.odonto.situacao;

public enum SituacaoCoroaEnum {

	NENHUM(1L, "Nenhum");

	private final Long id;
	private final String descricao;

	SituacaoCoroaEnum(Long id, String descricao) {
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
	 * Linear scan comparing Long by equals; null or an unknown id gives null, e.g. 1L gives NENHUM
	 * and 2L gives null.
	 */
	public static SituacaoCoroaEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (SituacaoCoroaEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
