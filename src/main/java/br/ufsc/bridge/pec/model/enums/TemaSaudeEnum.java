/*
 * Single health theme with id 1 and display text, looked up from a stored id by getEnumById
 * through a map built at class load.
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
public enum TemaSaudeEnum implements EnumId<Long>, EnumDescription {

	SEMANA_SAUDE_NA_ESCOLA(1L, "Semana saude na escola");

	private final Long id;
	private final String descricao;

	TemaSaudeEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, TemaSaudeEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TemaSaudeEnum::getId, Function.identity()));

	/**
	 * Only 1L resolves; null or any other id returns null.
	 */
	public static TemaSaudeEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
