/*
 * Lists the IVCF questions, each with a stored id and the IvcfSubgrupoPerguntaEnum it belongs to;
 * getById resolves a stored id. The ids run from 1 to 25 in declaration order with no gaps, and
 * the constants are grouped by subgroup. To gather all questions of one subgroup, filter values()
 * on getSubgrupo().
 */
package br.gov.bradebex.esus.model.res.enums;

public enum IvcfPerguntaDbEnum {

	PERCEPCAO_SAUDE_PERGUNTA_1(1L, IvcfSubgrupoPerguntaEnum.PERCEPCAO_SAUDE),
	AVD_INSTRUMENTAL_PERGUNTA_1(2L, IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL),
	AVD_INSTRUMENTAL_PERGUNTA_2(3L, IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL),
	AVD_INSTRUMENTAL_PERGUNTA_3(4L, IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL),
	AVD_BASICA_PERGUNTA_1(5L, IvcfSubgrupoPerguntaEnum.AVD_BASICA),
	COGNICAO_PERGUNTA_1(6L, IvcfSubgrupoPerguntaEnum.COGNICAO),
	COGNICAO_PERGUNTA_2(7L, IvcfSubgrupoPerguntaEnum.COGNICAO),
	COGNICAO_PERGUNTA_3(8L, IvcfSubgrupoPerguntaEnum.COGNICAO),
	HUMOR_PERGUNTA_1(9L, IvcfSubgrupoPerguntaEnum.HUMOR),
	HUMOR_PERGUNTA_2(10L, IvcfSubgrupoPerguntaEnum.HUMOR),
	ALCANCE_PREENSAO_PINCA_PERGUNTA_1(11L, IvcfSubgrupoPerguntaEnum.ALCANCE_PREENSAO_PINCA),
	ALCANCE_PREENSAO_PINCA_PERGUNTA_2(12L, IvcfSubgrupoPerguntaEnum.ALCANCE_PREENSAO_PINCA),
	CAPACIDADE_PERGUNTA_1(13L, IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR),
	CAPACIDADE_PERGUNTA_2(14L, IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR),
	CAPACIDADE_PERGUNTA_3(15L, IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR),
	CAPACIDADE_PERGUNTA_4(16L, IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR),
	CAPACIDADE_PERGUNTA_5(17L, IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR),
	MARCHA_PERGUNTA_1(18L, IvcfSubgrupoPerguntaEnum.MARCHA),
	MARCHA_PERGUNTA_2(19L, IvcfSubgrupoPerguntaEnum.MARCHA),
	CONTINENCIA_PERGUNTA_1(20L, IvcfSubgrupoPerguntaEnum.CONTINENCIA_ESFINCTERIANA),
	VISAO_PERGUNTA_1(21L, IvcfSubgrupoPerguntaEnum.VISAO),
	AUDICAO_PERGUNTA_1(22L, IvcfSubgrupoPerguntaEnum.AUDICAO),
	COMORBIDADE_PERGUNTA_1(23L, IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA),
	COMORBIDADE_PERGUNTA_2(24L, IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA),
	COMORBIDADE_PERGUNTA_3(25L, IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA);

	private final Long id;
	/**
	 * Links the question to its section. For example, CAPACIDADE_AEROBICA_MUSCULAR collects five
	 * questions with ids 13 to 17, while no question here points at IDADE.
	 */
	private final IvcfSubgrupoPerguntaEnum subgrupo;

	IvcfPerguntaDbEnum(Long id, IvcfSubgrupoPerguntaEnum subgrupo) {
		this.id = id;
		this.subgrupo = subgrupo;
	}

	public Long getId() {
		return id;
	}

	public IvcfSubgrupoPerguntaEnum getSubgrupo() {
		return subgrupo;
	}

	/**
	 * Scans values() with Long.equals, so a null id, or one outside 1 to 25, returns null. If a
	 * new constant repeated an existing id, the first declared constant would always win.
	 */
	public static IvcfPerguntaDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (IvcfPerguntaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
