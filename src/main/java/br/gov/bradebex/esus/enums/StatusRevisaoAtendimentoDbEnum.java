/*
 * Four constants with Long ids 1 to 4 and descriptions exposed through EnumId and EnumDescription.
 * getStatusRevisaoAtendimentoEnumById maps an id back to its constant.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusRevisaoAtendimentoDbEnum implements EnumId<Long>, EnumDescription {

	AGUARDANDO_REVISAO(1L, "Aguardando revisão"),
	EM_REVISAO(2L, "Em revisão"),
	AGUARDANDO_RETIFICACAO(3L, "Aguardando retificação"),
	EM_RETIFICACAO(4L, "Em retificação");

	private final Long id;
	private final String descricao;

	StatusRevisaoAtendimentoDbEnum(Long id, String descricao) {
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
	 * Compares ids with Long.equals while scanning values(). A null argument returns null without
	 * entering the loop, as does any id outside 1 to 4.
	 */
	public static StatusRevisaoAtendimentoDbEnum getStatusRevisaoAtendimentoEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusRevisaoAtendimentoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
