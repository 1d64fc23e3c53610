/*
 * Disability types with ids 1L to 6L matching declaration order, each with a description, plus a
 * static map from id to constant.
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
public enum DeficienciaEnum implements EnumId<Long>, EnumDescription {

	AUDITIVA(1L, "Auditiva"),
	VISUAL(2L, "Visual"),
	INTELECTUAL_COGNITIVA(3L, "Intelectual cognitiva"),
	FISICA(4L, "Fisica"),
	TEA(5L, "Tea"),
	OUTRA(6L, "Outra");

	private final Long id;
	private final String descricao;

	DeficienciaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Static fields initialize after the constants, so values() is complete here; duplicate ids
	 * make toMap throw.
	 */
	private static final Map<Long, DeficienciaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(DeficienciaEnum::getId, Function.identity()));

	/**
	 * Null or absent ids give null: 5L gives TEA and 7L gives null.
	 */
	public static DeficienciaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
