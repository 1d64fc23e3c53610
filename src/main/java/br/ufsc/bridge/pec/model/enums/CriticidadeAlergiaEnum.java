/*
 * Single-constant enum with id 1L and a static id index.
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
public enum CriticidadeAlergiaEnum implements EnumId<Long>, EnumDescription {

	NAO_INFORMADA(1L, "Nao informada");

	private final Long id;
	private final String descricao;

	CriticidadeAlergiaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Evaluated after the constant exists; a repeated id would make toMap throw during class
	 * initialization.
	 */
	private static final Map<Long, CriticidadeAlergiaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(CriticidadeAlergiaEnum::getId, Function.identity()));

	/**
	 * Returns NAO_INFORMADA for 1L and null for a null or any other id.
	 */
	public static CriticidadeAlergiaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
