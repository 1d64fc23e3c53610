/*
 * Two reaction kinds, allergy and intolerance, with ids and display text, resolved from a stored
 * id by getEnumById through a map built at class load.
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
public enum TipoReacaoAlergiaEnum implements EnumId<Long>, EnumDescription {

	ALERGIA(1L, "Alergia"),
	INTOLERANCIA(2L, "Intolerância");

	private final Long id;
	private final String descricao;

	TipoReacaoAlergiaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, TipoReacaoAlergiaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TipoReacaoAlergiaEnum::getId, Function.identity()));

	/**
	 * 1L gives ALERGIA, 2L gives INTOLERANCIA, and null or any other id gives null.
	 */
	public static TipoReacaoAlergiaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
