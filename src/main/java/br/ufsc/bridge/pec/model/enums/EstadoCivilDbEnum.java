/*
 * Marital status codes with a description and a static id index; ids run 1L to 5L, then IGNORADO
 * jumps to 9L.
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
public enum EstadoCivilDbEnum implements EnumId<Long>, EnumDescription {

	SOLTEIRO(1L, "Solteiro"),
	CASADO(2L, "Casado"),
	VIUVO(3L, "Viúvo"),
	SEPARADO_JUDICIALMENTE_DIVORCIADO(4L, "Separado judicialmente / divorciado"),
	UNIAO_ESTAVEL(5L, "União estável"),
	IGNORADO(9L, "Ignorado");

	private final Long id;
	private final String descricao;

	EstadoCivilDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * toMap throws on a repeated id, which fails class initialization.
	 */
	private static final Map<Long, EstadoCivilDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(EstadoCivilDbEnum::getId, Function.identity()));

	/**
	 * Returns null for null and for gaps in the numbering: 6L gives null, while 9L gives IGNORADO.
	 */
	public static EstadoCivilDbEnum getById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
