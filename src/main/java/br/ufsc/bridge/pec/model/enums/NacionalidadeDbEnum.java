/*
 * Nationality codes with ids 1L to 3L in declaration order and descriptions, plus a static id
 * index.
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
public enum NacionalidadeDbEnum implements EnumId<Long>, EnumDescription {

	BRASILEIRA(1L, "Brasileira"),
	NATURALIZADA(2L, "Naturalizada"),
	ESTRANGEIRA(3L, "Estrangeira");

	private final Long id;
	private final String descricao;

	NacionalidadeDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Populated after the constants; toMap throws on a repeated id, failing class initialization.
	 */
	private static final Map<Long, NacionalidadeDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(NacionalidadeDbEnum::getId, Function.identity()));

	/**
	 * Null and unknown ids return null: 3L gives ESTRANGEIRA and 4L gives null.
	 */
	public static NacionalidadeDbEnum getDbEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
