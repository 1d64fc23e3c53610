/*
 * Two numbered periods with ids 1L and 2L and descriptions, plus a static id index for reverse
 * lookup.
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
public enum PeriodoEnum implements EnumId<Long>, EnumDescription {

	PRIMEIRO_PERIODO(1L, "Primeiro periodo"),
	SEGUNDO_PERIODO(2L, "Segundo periodo");

	private final Long id;
	private final String descricao;

	PeriodoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * toMap throws on a repeated id, so class initialization fails if two periods share one.
	 */
	private static final Map<Long, PeriodoEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(PeriodoEnum::getId, Function.identity()));

	/**
	 * Null and unknown ids return null: 2L gives SEGUNDO_PERIODO and 3L gives null.
	 */
	public static PeriodoEnum getPeriodoById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
