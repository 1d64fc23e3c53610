/*
 * Answer choices for the screening questions, each with a display label;
 * RastreioCancerPerguntaDbEnum limits which of them each option question accepts.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum RastreioCancerPerguntaOpcaoEnum {

	SIM("Sim"),
	NAO("Não"),
	SIM_MAMA_DIREITA("Sim, mama direita"),
	SIM_MAMA_ESQUERDA("Sim, mama esquerda"),
	DIREITA("Direita"),
	ESQUERDA("Esquerda"),
	AMBAS("Ambas"),
	RASTREAMENTO("Rastreamento");

	private final String descricao;

	RastreioCancerPerguntaOpcaoEnum(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
