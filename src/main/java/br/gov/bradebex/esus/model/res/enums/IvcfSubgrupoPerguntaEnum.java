/*
 * Names the IVCF question sections, each with a numeric id and a display label; IvcfPerguntaDbEnum
 * attaches every question to one of them.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum IvcfSubgrupoPerguntaEnum {

	IDADE(1L, "Idade"),
	PERCEPCAO_SAUDE(2L, "Percepção da saúde"),
	AVD_INSTRUMENTAL(3L, "AVD instrumental"),
	AVD_BASICA(4L, "AVD básica"),
	COGNICAO(5L, "Cognição"),
	HUMOR(6L, "Humor"),
	ALCANCE_PREENSAO_PINCA(7L, "Alcance, preensão e pinça"),
	CAPACIDADE_AEROBICA_MUSCULAR(8L, "Capacidade aeróbica e/ou muscular"),
	MARCHA(9L, "Marcha"),
	CONTINENCIA_ESFINCTERIANA(10L, "Continência esfincteriana"),
	VISAO(11L, "Visão"),
	AUDICAO(12L, "Audição"),
	COMORBIDADE_MULTIPLA(13L, "Comorbidade múltipla");

	/**
	 * No lookup by id is defined here, so resolving a stored value means scanning values() for a
	 * matching getId().
	 */
	private final Long id;
	private final String descricao;

	IvcfSubgrupoPerguntaEnum(Long id, String descricao) {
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
