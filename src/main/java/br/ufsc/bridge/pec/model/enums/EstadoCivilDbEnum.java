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

;

	private final Long id;
	private final String descricao;

	EstadoCivilDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, EstadoCivilDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(EstadoCivilDbEnum::getId, Function.identity()));

	public static EstadoCivilDbEnum getById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
