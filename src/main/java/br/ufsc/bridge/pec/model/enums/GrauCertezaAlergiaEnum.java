/*
 * Certainty levels with ids 1L to 3L and descriptions, plus a static map from id to constant.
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
public enum GrauCertezaAlergiaEnum implements EnumId<Long>, EnumDescription {

	NAO_INFORMADO(1L, "Nao informado"),
	RESOLVIDO(2L, "Resolvido"),
	REFUTADO(3L, "Refutado");

	private final Long id;
	private final String descricao;

	GrauCertezaAlergiaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Built after the constants; a repeated id makes toMap throw and class initialization fail.
	 */
	private static final Map<Long, GrauCertezaAlergiaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(GrauCertezaAlergiaEnum::getId, Function.identity()));

	/**
	 * Null or undeclared ids return null: 3L gives REFUTADO and 0L gives null.
	 */
	public static GrauCertezaAlergiaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
