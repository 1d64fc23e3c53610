/*
 * Care-visit types with stored ids and labels. No id lookup is defined, so turning a stored id
 * into a constant means scanning values().
 */
package br.gov.bradebex.esus.model.res.enums;

public enum TipoAtendimentoDbEnum {

	CONSULTA_AGENDADA_PROGRAMADA_CUIDADO_CONTINUADO(1L, "Consulta agendada programada / Cuidado continuado"),
	CONSULTA_AGENDADA(2L, "Consulta agendada"),
	CONSULTA_NO_DIA(3L, "Escuta inicial / Orientação"),
	ATENDIMENTO_DE_URGENCIA(4L, "Atendimento de urgência");

	private final Long id;
	private final String descricao;

	TipoAtendimentoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
