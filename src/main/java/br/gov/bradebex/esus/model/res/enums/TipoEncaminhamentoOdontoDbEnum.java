/*
 * Two dental referral outcomes with stored ids and labels.
 */
package br.gov.bradebex.esus.model.res.enums;

import java.util.Arrays;
import java.util.List;

public enum TipoEncaminhamentoOdontoDbEnum {

	TRATAMENTO_CONCLUIDO(1L, "Tratamento concluído"),
	ALTA_DO_EPISODIO(2L, "Alta do episódio");

	private final Long id;
	private final String descricao;

	TipoEncaminhamentoOdontoDbEnum(Long id, String descricao) {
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
	 * values() returns a fresh array on each call, so each list is new and fixed-size; it holds
	 * every constant in declaration order.
	 */
	public static List<TipoEncaminhamentoOdontoDbEnum> getConduta() {
		return Arrays.asList(values());
	}
}
