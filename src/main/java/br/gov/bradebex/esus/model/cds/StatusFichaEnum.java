/*
 * Two ficha states, ENVIADA (1L) and RASCUNHO (2L), each with a display label; getEnumById turns a
 * stored Long back into its constant.
 */
package br.gov.bradebex.esus.model.cds;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusFichaEnum implements EnumId<Long>, EnumDescription {

	ENVIADA(1L, "Enviada"),
	RASCUNHO(2L, "Rascunho");

	private final Long id;
	private final String descricao;

	StatusFichaEnum(Long id, String descricao) {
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

	/**
	 * Linear scan of values() using equals; a null id or an unknown id such as 0L returns null.
	 */
	public static StatusFichaEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusFichaEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
