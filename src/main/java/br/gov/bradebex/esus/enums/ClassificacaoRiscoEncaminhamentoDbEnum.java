/*
 * Four constants with Long ids 1 to 4 and descriptions, exposed through EnumId and
 * EnumDescription.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum ClassificacaoRiscoEncaminhamentoDbEnum implements EnumId<Long>, EnumDescription {

	ELETIVO(1L, "Eletivo"),
	PRIORITARIO(2L, "Prioritário"),
	URGENCIA(3L, "Urgência"),
	EMERGENCIA(4L, "Emergência");

	private final Long id;
	private final String descricao;

	ClassificacaoRiscoEncaminhamentoDbEnum(Long id, String descricao) {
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
	 * Linear scan using Long.equals, since == would compare boxed references. A null or unknown id
	 * returns null.
	 */
	public static ClassificacaoRiscoEncaminhamentoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (ClassificacaoRiscoEncaminhamentoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
