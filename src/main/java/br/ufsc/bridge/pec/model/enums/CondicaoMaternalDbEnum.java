/*
 * Maternal condition codes with ids 1L to 3L in declaration order, plus a static id index for
 * reverse lookup.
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
public enum CondicaoMaternalDbEnum implements EnumId<Long>, EnumDescription {

	GESTANTE(1L, "Gestante"),
	PUERPERA(2L, "Puérpera"),
	NENHUMA(3L, "Nenhuma");

	private final Long id;
	private final String descricao;

	CondicaoMaternalDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * toMap rejects duplicate ids at class initialization, so a new constant must use an unused
	 * id.
	 */
	private static final Map<Long, CondicaoMaternalDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(CondicaoMaternalDbEnum::getId, Function.identity()));

	/**
	 * Null and unknown ids return null; 2L returns PUERPERA.
	 */
	public static CondicaoMaternalDbEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
