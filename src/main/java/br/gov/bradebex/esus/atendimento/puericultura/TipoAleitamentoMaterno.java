/*
 * Four constants, each pairing a Long id with a description exposed through EnumId and
 * EnumDescription; getEnumById maps an id back to its constant.
 */
package br.gov.bradebex.esus.atendimento.puericultura;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoAleitamentoMaterno implements EnumId<Long>, EnumDescription {

	EXCLUSIVO(1L, "Exclusivo"),
	PREDOMINANTE(2L, "Predominante"),
	COMPLEMENTADO(3L, "Complementado"),
	INEXISTENTE(4L, "Inexistente");

	private final Long id;
	private final String descricao;

	TipoAleitamentoMaterno(Long id, String descricao) {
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
	 * Linear scan over values() that returns null both for a null id and for an id outside 1 to 4,
	 * so callers must null-check. Ids are compared with equals because == on boxed Long compares
	 * references.
	 */
	public static TipoAleitamentoMaterno getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoAleitamentoMaterno value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
