/*
 * Integer-keyed origin codes, each with a description and a Long codigo; a static map turns an id
 * back into its constant.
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
public enum CdsOrigemEnum implements EnumId<Integer>, EnumDescription {

	OFFLINE(1, "Offline", 1L),
	ONLINE(2, "Online", 2L),
	APP_VACINACAO(3, "App vacinacao", 3L),
	ANDROID_ACS(4, "Android acs", 4L),
	ANDROID_AC(5, "Android ac", 5L),
	APP_ATENDIMENTO(6, "App atendimento", 6L),
	PEC(7, "Pec", 7L),
	EXTERNO(8, "Externo", 8L);

	private final Integer id;
	private final String descricao;
	/**
	 * Numerically equal to id for every constant but typed Long, so it never equals the Integer id
	 * under equals.
	 */
	private final Long codigo;

	CdsOrigemEnum(Integer id, String descricao, Long codigo) {
		this.id = id;
		this.descricao = descricao;
		this.codigo = codigo;
	}

	private static final Map<Integer, CdsOrigemEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(CdsOrigemEnum::getId, Function.identity()));

	/**
	 * Null or unknown ids yield null: 8 gives EXTERNO and 9 gives null.
	 */
	public static CdsOrigemEnum getCdsOrigemEnumById(Integer id) {
		return id == null ? null : BY_ID.get(id);
	}
}
