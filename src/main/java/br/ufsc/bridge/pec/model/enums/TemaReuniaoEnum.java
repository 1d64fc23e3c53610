/*
 * Two meeting themes with numeric ids and display text, with getEnumById turning a stored id back
 * into a constant through a map built at class load.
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
public enum TemaReuniaoEnum implements EnumId<Long>, EnumDescription {

	DISCUSSAO_DE_CASO_PROJETO_TERAPEUTICO_SINGULAR(1L, "Discussao de caso projeto terapeutico singular"),
	EDUCACAO_PERMANENTE(2L, "Educacao permanente");

	private final Long id;
	private final String descricao;

	TemaReuniaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	/**
	 * Declared after the constants, so values() is already complete here; a duplicate id would
	 * fail class loading.
	 */
	private static final Map<Long, TemaReuniaoEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TemaReuniaoEnum::getId, Function.identity()));

	public static TemaReuniaoEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
