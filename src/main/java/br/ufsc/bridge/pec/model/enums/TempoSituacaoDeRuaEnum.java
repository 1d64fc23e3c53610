/*
 * Four time-on-the-street ranges, each with an id from 17 to 20, a descricao and a nome, resolved
 * from a stored id by getEnumById via a map built at class load.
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
public enum TempoSituacaoDeRuaEnum implements EnumId<Long>, EnumDescription {

	MENOS_DE_SEIS_MESES(17L, "Menos de 6 meses", "Menos de 6 meses"),
	SEIS_A_DOZE_MESES(18L, "6 a 12 meses", "6 a 12 meses"),
	UM_A_CINCO_ANOS(19L, "1 a 5 anos", "1 a 5 anos"),
	MAIS_DE_CINCO_ANOS(20L, "Mais de 5 anos", "Mais de 5 anos");

	private final Long id;
	private final String descricao;
	/**
	 * Holds the same text as descricao for every constant.
	 */
	private final String nome;

	TempoSituacaoDeRuaEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}

	private static final Map<Long, TempoSituacaoDeRuaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TempoSituacaoDeRuaEnum::getId, Function.identity()));

	/**
	 * Ids start at 17, so 17L gives MENOS_DE_SEIS_MESES, while 1L, like null, gives null.
	 */
	public static TempoSituacaoDeRuaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
