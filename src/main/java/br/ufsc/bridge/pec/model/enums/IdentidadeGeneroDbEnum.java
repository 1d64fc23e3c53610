/*
 * Gender identity options with ids 1L to 8L in declaration order, each with a description read
 * through Lombok getters. Nothing maps an id back, so a round trip needs a scan of values().
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum IdentidadeGeneroDbEnum implements EnumId<Long>, EnumDescription {

	HOMEM_CIS(1L, "Homem cis"),
	MULHER_CIS(2L, "Mulher cis"),
	HOMEM_TRANS(3L, "Homem trans"),
	MULHER_TRANS(4L, "Mulher trans"),
	TRAVESTI(5L, "Travesti"),
	TRANSGENERO(6L, "Transgenero"),
	NAO_BINARIO(7L, "Nao binario"),
	OUTRO_IDENTIDADE_GENERO(8L, "Outro identidade genero");

	private final Long id;
	private final String descricao;

	IdentidadeGeneroDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
