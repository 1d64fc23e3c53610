/*
 * Address kinds with ids and display text; getEnumById resolves a stored id through a map built at
 * class load, and isTipoEnderecoIndigena classifies a kind by excluding LOGRADOURO.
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
public enum TipoEnderecoEnum implements EnumId<Long>, EnumDescription {

	LOGRADOURO(1L, "Logradouro");

	private final Long id;
	private final String descricao;

	TipoEnderecoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	private static final Map<Long, TipoEnderecoEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TipoEnderecoEnum::getId, Function.identity()));

	public static TipoEnderecoEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * Null and LOGRADOURO give false and any other constant gives true; as LOGRADOURO is the only
	 * constant, every call now returns false.
	 */
	public static boolean isTipoEnderecoIndigena(TipoEnderecoEnum tipoEndereco) {
		return tipoEndereco != null && tipoEndereco != LOGRADOURO;
	}
}
