/*
 * Daily meal frequency options with ids 34L to 36L, each holding identical descricao and nome
 * strings, plus a static id index.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum QuantidadeAlimentacaoDiariaEnum implements EnumId<Long>, EnumDescription {

	UMA_VEZ(34L, "1 vez ao dia", "1 vez ao dia"),
	DUAS_OU_TRES_VEZES(35L, "2 ou 3 vezes ao dia", "2 ou 3 vezes ao dia"),
	MAIS_DE_TRES_VEZES(36L, "Mais de 3 vezes ao dia", "Mais de 3 vezes ao dia");

	private final Long id;
	private final String descricao;
	/**
	 * Same text as descricao for every constant, so a label edit must touch both strings.
	 */
	private final String nome;

	QuantidadeAlimentacaoDiariaEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}

	/**
	 * toMap throws on duplicate ids during class initialization.
	 */
	private static final Map<Long, QuantidadeAlimentacaoDiariaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(QuantidadeAlimentacaoDiariaEnum::getId, Function.identity()));

	/**
	 * Null and ids outside 34L to 36L return null; 35L gives DUAS_OU_TRES_VEZES.
	 */
	public static QuantidadeAlimentacaoDiariaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
