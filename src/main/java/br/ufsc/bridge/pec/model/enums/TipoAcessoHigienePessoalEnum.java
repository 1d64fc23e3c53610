/*
 * Personal-hygiene access kinds with ids 42 to 45 and display text, read through Lombok getters;
 * no lookup by id is defined in this enum.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoAcessoHigienePessoalEnum implements EnumId<Long>, EnumDescription {

	BANHO(42L, "Banho"),
	ACESSO_SANITARIO(43L, "Acesso ao sanitário"),
	HIGIENE_BUCAL(44L, "Higiene bucal"),
	OUTRAS(45L, "Outras");

	private final Long id;
	private final String descricao;

	TipoAcessoHigienePessoalEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
