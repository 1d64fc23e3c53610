/*
 * Questionnaire questions, each with an id, its text and the id of the questionnaire it belongs
 * to. A static map finds a question by id, and getOpcoesPermitidas picks the answer options a
 * question accepts. getSubtitleQuestionarioByFaixaEtaria keeps the questions whose questionarioId
 * equals the id of the given age-range value.
 */
package br.ufsc.bridge.pec.model.enums;

import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum PerguntasQuestionarioDbEnum implements EnumId<Long>, EnumDescription {

	QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA(1L, "Quais refeições você faz ao longo do dia?", 3L);

	private final Long id;
	private final String descricao;
	/**
	 * Compared with faixaEtaria.getId() in getSubtitleQuestionarioByFaixaEtaria; a null value
	 * leaves the question out of every result.
	 */
	private final Long questionarioId;

	PerguntasQuestionarioDbEnum(Long id, String descricao, Long questionarioId) {
		this.id = id;
		this.descricao = descricao;
		this.questionarioId = questionarioId;
	}

	/**
	 * A repeated id would make toMap throw during class initialization.
	 */
	private static final Map<Long, PerguntasQuestionarioDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(PerguntasQuestionarioDbEnum::getId, Function.identity()));

	/**
	 * Null or unknown ids give null; 1L gives QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA.
	 */
	public static PerguntasQuestionarioDbEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * The meals question takes the meal options (several at once); every other question takes yes, no or doesn't know.
	 */
	public List<OpcaoTipoPerguntaDbEnum> getOpcoesPermitidas() {
		return this == QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA
				? OpcaoTipoPerguntaDbEnum.getRespostasMultiplaEscolha()
				: List.of(OpcaoTipoPerguntaDbEnum.SIM, OpcaoTipoPerguntaDbEnum.NAO, OpcaoTipoPerguntaDbEnum.NAO_SABE);
	}

	/**
	 * An age range with id 3L yields a list holding QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA, and any
	 * other id yields an empty list. A null faixaEtaria throws NullPointerException once a
	 * question with a non-null questionarioId is tested.
	 */
	public static List<PerguntasQuestionarioDbEnum> getSubtitleQuestionarioByFaixaEtaria(EnumId<Long> faixaEtaria) {
		return Arrays.stream(values()).filter(value -> value.questionarioId != null && value.questionarioId.equals(faixaEtaria.getId())).collect(Collectors.toList());
	}
}
