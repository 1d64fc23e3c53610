/*
 * An oral-health surveillance code with a single constant, id 1, and its label; no lookup by id is
 * defined.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum VigilanciaEmSaudeBucalDbEnum {

	NAO_IDENTIFICADO(1L, "Não identificado");

	private final Long id;
	private final String descricao;

	VigilanciaEmSaudeBucalDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
