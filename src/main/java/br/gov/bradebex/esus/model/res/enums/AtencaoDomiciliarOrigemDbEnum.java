/*
 * Maps home-care origin ids to constants and display labels; getDbEnumById turns a stored id back
 * into a constant.
 */
package br.gov.bradebex.esus.model.res.enums;

import br.ufsc.bridge.pec.model.common.EnumId;

public enum AtencaoDomiciliarOrigemDbEnum implements EnumId<Long> {

	ATENCAO_BASICA(1L, "Atenção Básica"),
	INTERNACAO_HOSPITALAR(2L, "Internação hospitalar"),
	URGENCIA_EMERGENCIA(3L, "Urgência e emergência"),
	CACON_UNACON(4L, "CACON/UNACON"),
	REDE_SARAH(5L, "Rede SARAH"),
	REDE_PROPRIA(6L, "Rede própria"),
	OUTROS(7L, "Outros");

	private final Long id;
	private final String descricao;

	AtencaoDomiciliarOrigemDbEnum(Long id, String descricao) {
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
	 * Compares with Long.equals across values(). A null input returns null at once, and an id with
	 * no match, such as 8, also returns null, so callers must handle both.
	 */
	public static AtencaoDomiciliarOrigemDbEnum getDbEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (AtencaoDomiciliarOrigemDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
