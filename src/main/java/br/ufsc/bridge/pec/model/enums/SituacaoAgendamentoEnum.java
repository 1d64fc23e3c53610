/*
 * Fixed list of scheduling states pairing a numeric id with display text, with getEnumById mapping
 * a stored id back to its constant through a lookup built once at class load.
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
public enum SituacaoAgendamentoEnum implements EnumId<Long>, EnumDescription {

	AGENDADO(1L, "Agendado"),
	CIDADAO_PRESENTE_NA_UNIDADE(2L, "Cidadao presente na unidade"),
	NAO_COMPARECEU(3L, "Nao compareceu"),
	NAO_AGUARDOU(4L, "Nao aguardou"),
	ATENDIMENTO_REALIZADO(5L, "Atendimento realizado"),
	CANCELADO(6L, "Cancelado"),
	EXCLUIDO(7L, "Excluido");

	private final Long id;
	private final String descricao;

	SituacaoAgendamentoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Built after the constants exist, so values() is complete; toMap fails class loading with
	 * IllegalStateException if two constants share an id.
	 */
	private static final Map<Long, SituacaoAgendamentoEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(SituacaoAgendamentoEnum::getId, Function.identity()));

	/**
	 * Null or unknown ids yield null: 5L gives ATENDIMENTO_REALIZADO, while 8L gives null.
	 */
	public static SituacaoAgendamentoEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
