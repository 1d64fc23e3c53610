/*
 * Thirteen constants, each pairing a Long id with a description through EnumId and
 * EnumDescription. getById turns an id back into a constant, and getNome is a second accessor for
 * the same description.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum CondutaCuidadoCompartilhadoDbEnum implements EnumId<Long>, EnumDescription {

	NOVA_PERGUNTA(1L, "Nova pergunta"),
	PARECER_TECNICO_CONCLUSIVO(2L, "Parecer técnico conclusivo"),
	PEDIDO_ESCLARECIMENTO(3L, "Pedido de esclarecimento"),
	AGENDADO_CONSULTA_CIDADAO_PRESENCIAL(4L, "Agendada consulta com o cidadão presencial"),
	AGENDADO_INTERCONSULTA_COM_CIDADAO(5L, "Agendada interconsulta com o cidadão"),
	AGENDADO_INTERCONSULTA_SEM_CIDADAO(6L, "Agendada interconsulta sem o cidadão"),
	AGENDADO_TELEINTERCONSULTA_COM_CIDADAO(7L, "Agendada teleinterconsulta com o cidadão"),
	AGENDADO_TELEINTERCONSULTA_SEM_CIDADAO(8L, "Agendada teleinterconsulta sem o cidadão"),
	RECONDUCAO_CUIDADO(9L, "Recondução do cuidado"),
	TELECONSULTORIA(10L, "Teleconsultoria"),
	TROCA_PROFISSIONAL_REFERENCIA(11L, "Troca de profissional de referência"),
	SUGESTAO_AGENDAMENTO_GRUPO(12L, "Sugestão de agendamento em grupo"),
	ENVIAR_GARANTIA_ACESSO(13L, "Enviar para garantia de acesso");

	private final Long id;
	private final String descricao;

	CondutaCuidadoCompartilhadoDbEnum(Long id, String descricao) {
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
	 * Same value as getDescricao, so changing one description changes what both accessors return.
	 */
	public String getNome() {
		return descricao;
	}

	/**
	 * Returns null for null and for ids outside 1 to 13. Every call scans a fresh values() array
	 * of 13 entries.
	 */
	public static CondutaCuidadoCompartilhadoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (CondutaCuidadoCompartilhadoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
