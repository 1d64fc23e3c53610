/*
 * Constants carrying a numeric id and a label.
 */
package br.gov.bradebex.esus.model.res.odonto.situacao;

import java.util.Collections;
import java.util.List;

public enum SituacaoRaizEnum {

	NENHUM(1L, "Nenhum");

	private final Long id;
	private final String descricao;

	SituacaoRaizEnum(Long id, String descricao) {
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
	 * Returns the shared immutable empty list on every call, so callers can iterate it but must
	 * not add to it.
	 */
	public static List<Long> getProblemasExclusivosRaizAsId() {
		return Collections.emptyList();
	}
}
