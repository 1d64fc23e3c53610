/*
 * Names the three schedule configuration types with fixed numeric ids and display descriptions,
 * and finds a constant by its id.
 */
package br.ufsc.bridge.pec.model.agenda.configuracao;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoConfiguracaoAgendaEnum implements EnumId<Long>, EnumDescription {

	MUNICIPIO(1L, "Município"),
	LOTACAO(2L, "Lotação"),
	UNIDADE_SAUDE(3L, "Unidade de saúde");

	private final Long id;
	private final String descricao;

	TipoConfiguracaoAgendaEnum(Long id, String descricao) {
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
	 * Scans values() and compares ids with equals, so any boxed Long with the same value matches.
	 * Example: 2L gives LOTACAO, while null or an unknown id such as 4L returns null instead of
	 * throwing.
	 */
	public static TipoConfiguracaoAgendaEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoConfiguracaoAgendaEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
