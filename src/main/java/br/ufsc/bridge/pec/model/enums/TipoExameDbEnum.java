/*
 * Three exam kinds with ids 1 to 3 and display text, resolved from a stored id by getTipoExame
 * through a map built once at class load.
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
public enum TipoExameDbEnum implements EnumId<Long>, EnumDescription {

	COMUM(1L, "Comum"),
	ALTO_CUSTO(2L, "Alto custo"),
	OCI(3L, "Oci");

	private final Long id;
	private final String descricao;

	TipoExameDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, TipoExameDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TipoExameDbEnum::getId, Function.identity()));

	/**
	 * Null or an id outside 1 to 3 returns null rather than throwing.
	 */
	public static TipoExameDbEnum getTipoExame(Long id) {
		return id == null ? null : BY_ID.get(id);
	}
}
