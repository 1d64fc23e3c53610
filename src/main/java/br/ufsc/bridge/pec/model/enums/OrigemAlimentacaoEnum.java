/*
 * Food source options with ids 37L to 41L, following QuantidadeAlimentacaoDiariaEnum's 34L to 36L
 * in the same range. Descriptions are read through Lombok getters; no id lookup.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum OrigemAlimentacaoEnum implements EnumId<Long>, EnumDescription {

	RESTAURANTE_POPULAR(37L, "Restaurante popular"),
	DOACAO_GRUPO_RELIGIOSO(38L, "Doação de grupo religioso"),
	DOACAO_RESTAURANTE(39L, "Doação de restaurante"),
	DOACAO_POPULAR(40L, "Doação de popular"),
	OUTRAS(41L, "Outras");

	private final Long id;
	private final String descricao;

	OrigemAlimentacaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
