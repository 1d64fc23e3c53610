/*
 * Defines the cancer-screening form questions, each with a label and a
 * RastreioCancerTipoPerguntaEnum that says whether the answer is an option, a date or text. Static
 * sets classify the mammography questions as mandatory or single choice.
 * OPCOES_VALIDAS_POR_PERGUNTA_MAMOGRAFIA lists the RastreioCancerPerguntaOpcaoEnum values each
 * option question accepts. The outer collections are wrapped unmodifiable, so changing them at
 * runtime throws UnsupportedOperationException.
 */
package br.gov.bradebex.esus.model.res.enums;

import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.AMBAS;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.DIREITA;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.ESQUERDA;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.NAO;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.SIM;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.SIM_MAMA_DIREITA;
import static br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum.SIM_MAMA_ESQUERDA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public enum RastreioCancerPerguntaDbEnum {

	PERGUNTA_CITO_01_04("Data da última coleta", RastreioCancerTipoPerguntaEnum.DATA),
	PERGUNTA_MAMO_01_01("Tem nódulo ou caroço na mama?", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_01_04("Já fez mamografia alguma vez?", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_01_05("Quando fez a última mamografia?", RastreioCancerTipoPerguntaEnum.TEXTO),
	PERGUNTA_MAMO_01_06("Fez radioterapia na mama ou no plastrão?", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_01_07("Ano da radioterapia na mama direita", RastreioCancerTipoPerguntaEnum.TEXTO),
	PERGUNTA_MAMO_01_08("Ano da radioterapia na mama esquerda", RastreioCancerTipoPerguntaEnum.TEXTO),
	PERGUNTA_MAMO_01_09("Fez cirurgia de mama?", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_01_10("Localização da radioterapia", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_03_01("Tipo de mamografia", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_03_02("Mamografia de rastreamento", RastreioCancerTipoPerguntaEnum.OPCAO),
	PERGUNTA_MAMO_09_01("Data da solicitação", RastreioCancerTipoPerguntaEnum.DATA);

	/**
	 * An unmodifiable view over an EnumSet: contains() runs in constant time and iteration follows
	 * declaration order.
	 */
	public static final Set<RastreioCancerPerguntaDbEnum> PERGUNTAS_MAMO_OBRIGATORIAS =
			Collections.unmodifiableSet(EnumSet.of(PERGUNTA_MAMO_03_01, PERGUNTA_MAMO_09_01));

	/**
	 * Every member here is an OPCAO question; a question left out, such as PERGUNTA_MAMO_01_01,
	 * does not appear in this set.
	 */
	public static final Set<RastreioCancerPerguntaDbEnum> PERGUNTAS_MAMO_ESCOLHA_UNICA = Collections.unmodifiableSet(
			EnumSet.of(PERGUNTA_MAMO_01_04, PERGUNTA_MAMO_01_06, PERGUNTA_MAMO_01_09, PERGUNTA_MAMO_01_10, PERGUNTA_MAMO_03_01));

	public static final Set<RastreioCancerPerguntaDbEnum> PERGUNTAS_MAMO_02_CIRURGIAS =
			Collections.unmodifiableSet(EnumSet.noneOf(RastreioCancerPerguntaDbEnum.class));

	public static final Set<RastreioCancerPerguntaDbEnum> PERGUNTAS_MAMO_DADOS_DIAGNOSTICO =
			Collections.unmodifiableSet(EnumSet.noneOf(RastreioCancerPerguntaDbEnum.class));

	/**
	 * Only option questions appear as keys. PERGUNTA_MAMO_03_01 and PERGUNTA_MAMO_03_02 are OPCAO
	 * questions yet have no entry, so get() returns null for them, as it does for the DATA and
	 * TEXTO questions.
	 */
	public static final Map<RastreioCancerPerguntaDbEnum, Set<RastreioCancerPerguntaOpcaoEnum>> OPCOES_VALIDAS_POR_PERGUNTA_MAMOGRAFIA;

	static {
		// Runs after all constants exist, because enum constants are initialized before the other
		// static fields and blocks; EnumMap keeps its keys in declaration order.
		Map<RastreioCancerPerguntaDbEnum, Set<RastreioCancerPerguntaOpcaoEnum>> opcoes = new EnumMap<>(RastreioCancerPerguntaDbEnum.class);
		opcoes.put(PERGUNTA_MAMO_01_01, EnumSet.of(NAO, SIM_MAMA_DIREITA, SIM_MAMA_ESQUERDA));
		opcoes.put(PERGUNTA_MAMO_01_04, EnumSet.of(SIM, NAO));
		opcoes.put(PERGUNTA_MAMO_01_06, EnumSet.of(SIM, NAO));
		opcoes.put(PERGUNTA_MAMO_01_09, EnumSet.of(SIM, NAO));
		opcoes.put(PERGUNTA_MAMO_01_10, EnumSet.of(DIREITA, ESQUERDA, AMBAS));
		// Assigned last, so the final field is set exactly once, after every entry is in place.
		OPCOES_VALIDAS_POR_PERGUNTA_MAMOGRAFIA = Collections.unmodifiableMap(opcoes);
	}

	private final String descricao;
	private final RastreioCancerTipoPerguntaEnum tipoPerguntaEnum;

	RastreioCancerPerguntaDbEnum(String descricao, RastreioCancerTipoPerguntaEnum tipoPerguntaEnum) {
		this.descricao = descricao;
		this.tipoPerguntaEnum = tipoPerguntaEnum;
	}

	public String getDescricao() {
		return descricao;
	}

	public RastreioCancerTipoPerguntaEnum getTipoPerguntaEnum() {
		return tipoPerguntaEnum;
	}
}
