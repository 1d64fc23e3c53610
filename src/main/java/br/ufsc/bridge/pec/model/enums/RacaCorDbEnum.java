/*
 * Race/colour codes with a Long id, a description and a two-digit string code. A constant is found
 * by id through a static map or by that code through a linear scan.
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
public enum RacaCorDbEnum implements EnumId<Long>, EnumDescription {

	BRANCA(1L, "Branca", "01"),
	PRETA(2L, "Preta", "02"),
	PARDA(3L, "Parda", "03"),
	AMARELA(4L, "Amarela", "04"),
	INDIGENA(5L, "Indigena", "05"),
	SEM_INFORMACAO(6L, "Sem informacao", "06");

	private final Long id;
	private final String descricao;
	/**
	 * Zero-padded counterpart of id, so id 3L pairs with "03".
	 */
	private final String codigoCadsus;

	RacaCorDbEnum(Long id, String descricao, String codigoCadsus) {
		this.id = id;
		this.descricao = descricao;
		this.codigoCadsus = codigoCadsus;
	}

	private static final Map<Long, RacaCorDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(RacaCorDbEnum::getId, Function.identity()));

	/**
	 * Null or unknown ids give null; 6L gives SEM_INFORMACAO.
	 */
	public static RacaCorDbEnum getDbEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * Exact string match: "03" returns PARDA, but "3" returns null. A null argument also returns
	 * null, since equals(null) is false.
	 */
	public static RacaCorDbEnum valueOfCodigoCadsus(String codigoCadsus) {
		for (RacaCorDbEnum value : values()) {
			if (value.codigoCadsus.equals(codigoCadsus)) {
				return value;
			}
		}
		return null;
	}
}
