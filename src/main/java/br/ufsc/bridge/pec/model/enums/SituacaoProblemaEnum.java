/*
 * Three problem states with numeric ids, resolved from a stored id by byID through a map filled
 * once at class load.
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
public enum SituacaoProblemaEnum implements EnumId<Long>, EnumDescription {

	ATIVO(1L, "Ativo"),
	LATENTE(2L, "Latente"),
	RESOLVIDO(3L, "Resolvido");

	private final Long id;
	private final String descricao;

	SituacaoProblemaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, SituacaoProblemaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(SituacaoProblemaEnum::getId, Function.identity()));

	/**
	 * Returns null for a null id or one outside 1 to 3, for example 4L, instead of throwing.
	 */
	public static SituacaoProblemaEnum byID(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
