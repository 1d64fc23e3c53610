/*
 * Two home-care configuration kinds, APOIO with id 1 and VISUALIZACAO with id 2, each with display
 * text read through Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoConfiguracoesAtendimentosDomiciliares implements EnumId<Long>, EnumDescription {

	APOIO(1L, "Apoio"),
	VISUALIZACAO(2L, "Visualizacao");

	private final Long id;
	private final String descricao;

	TipoConfiguracoesAtendimentosDomiciliares(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
