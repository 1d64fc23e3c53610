package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum TempoSituacaoDeRuaEnum implements EnumId<Long>, EnumDescription {

;

	private final Long id;
	private final String descricao;
	private final String nome;

	TempoSituacaoDeRuaEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}

	private static final Map<Long, TempoSituacaoDeRuaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TempoSituacaoDeRuaEnum::getId, Function.identity()));

	public static TempoSituacaoDeRuaEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
