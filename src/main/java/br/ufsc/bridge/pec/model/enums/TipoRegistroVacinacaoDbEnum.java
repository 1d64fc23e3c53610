/*
 * Two vaccination record kinds, APLICACAO with id 1 and APRAZAMENTO with id 2, each with display
 * text read through Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoRegistroVacinacaoDbEnum implements EnumId<Long>, EnumDescription {

	APLICACAO(1L, "Aplicacao"),
	APRAZAMENTO(2L, "Aprazamento");

	private final Long id;
	private final String descricao;

	TipoRegistroVacinacaoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
