/*
 * Answer options for questionnaire questions: yes, no and don't-know plus six meals, each with a
 * stored id and a label.
 */
package br.gov.bradebex.esus.model.res.enums;

import java.util.Arrays;
import java.util.List;

public enum OpcaoTipoPerguntaDbEnum {

	SIM(1L, "Sim"),
	NAO(2L, "Não"),
	NAO_SABE(3L, "Não sabe"),
	CAFE_DA_MANHA(4L, "Café da manhã"),
	LANCHE_DA_MANHA(5L, "Lanche da manhã"),
	ALMOCO(6L, "Almoço"),
	LANCHE_DA_TARDE(7L, "Lanche da tarde"),
	JANTAR(8L, "Jantar"),
	CEIA(9L, "Ceia");

	private final Long id;
	private final String descricao;

	OpcaoTipoPerguntaDbEnum(Long id, String descricao) {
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
	 * Returns null for a null id and for an unmatched one such as 10.
	 */
	public static OpcaoTipoPerguntaDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (OpcaoTipoPerguntaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Builds a new fixed-size list on each call, holding the meal options with ids 4 to 9. set
	 * works on this list, but add and remove throw UnsupportedOperationException.
	 */
	public static List<OpcaoTipoPerguntaDbEnum> getRespostasMultiplaEscolha() {
		return Arrays.asList(CAFE_DA_MANHA, LANCHE_DA_MANHA, ALMOCO, LANCHE_DA_TARDE, JANTAR, CEIA);
	}
}
