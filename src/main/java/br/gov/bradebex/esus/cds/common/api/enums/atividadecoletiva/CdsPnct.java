/*
 * Two constants, each pairing a Long id with a description exposed through EnumId and
 * EnumDescription. Unlike the sibling enums it has no lookup from id to constant, so a caller
 * holding an id has to scan values() itself.
 */
package br.gov.bradebex.esus.cds.common.api.enums.atividadecoletiva;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum CdsPnct implements EnumId<Long>, EnumDescription {

	CESSOU_HABITO_DE_FUMAR(1L, "Cessou o hábito de fumar"),
	ABANDONOU_O_GRUPO(2L, "Abandonou o grupo");

	private final Long id;
	private final String descricao;

	CdsPnct(Long id, String descricao) {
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
}
