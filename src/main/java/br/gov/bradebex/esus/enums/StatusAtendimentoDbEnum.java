/*
 * Seven constants, each a Long id with a description served through EnumId and EnumDescription.
 * The reverse lookup is named getStatusAtendimentoEnumById rather than getEnumById.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum StatusAtendimentoDbEnum implements EnumId<Long>, EnumDescription {

	/**
	 * Ids follow declaration order from 1 to 7, but nothing here defines transitions between
	 * states; the order is only the id numbering.
	 */
	AGUARDANDO_ATENDIMENTO(1L, "Aguardando atendimento"),
	EM_ATENDIMENTO(2L, "Em atendimento"),
	ATENDIMENTO_REALIZADO(3L, "Atendimento realizado"),
	NAO_AGUARDOU(4L, "Não aguardou"),
	EM_ESCUTA_INICIAL(5L, "Em escuta inicial"),
	AGUARDANDO_OBSERVACAO(6L, "Aguardando observação"),
	EM_OBSERVACAO(7L, "Em observação");

	private final Long id;
	private final String descricao;

	StatusAtendimentoDbEnum(Long id, String descricao) {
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
	 * Linear scan that returns null for a null or unmatched id.
	 */
	public static StatusAtendimentoDbEnum getStatusAtendimentoEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (StatusAtendimentoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
