/*
 * Two citizen document kinds, CPF with id 1 and CNS with id 2, each with display text exposed by
 * Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoDocumentoCidadaoEnum implements EnumId<Long>, EnumDescription {

	CPF(1L, "Cpf"),
	CNS(2L, "Cns");

	private final Long id;
	private final String descricao;

	TipoDocumentoCidadaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
