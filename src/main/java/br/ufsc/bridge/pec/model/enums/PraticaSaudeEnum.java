/*
 * Health practice types: one constant with id 1L and a description, plus a static map from id to
 * constant.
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
public enum PraticaSaudeEnum implements EnumId<Long>, EnumDescription {

	ESCOVACAO_DENTAL_SUPERVISIONADA(1L, "Escovacao dental supervisionada");

	private final Long id;
	private final String descricao;

	PraticaSaudeEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Built after the constants exist; a repeated id would make toMap throw during class
	 * initialization.
	 */
	private static final Map<Long, PraticaSaudeEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(PraticaSaudeEnum::getId, Function.identity()));

	/**
	 * Null and undeclared ids return null: 1L gives ESCOVACAO_DENTAL_SUPERVISIONADA, 2L gives
	 * null.
	 */
	public static PraticaSaudeEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
