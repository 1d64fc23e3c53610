/*
 * Sex codes with an id, a description, a one-letter sigla and a flag for showing the option, found
 * by id through a static map or by sigla through a scan.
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
public enum Sexo implements EnumId<Long>, EnumDescription {

	MASCULINO(1L, "Masculino", "M", true),
	FEMININO(2L, "Feminino", "F", true),
	AMBOS(3L, "Ambos", "A", false),
	INDETERMINADO(4L, "Indeterminado", "I", true),
	IGNORADO(5L, "Ignorado", "G", false),
	NAO_INFORMADO(6L, "Nao informado", "N", false);

	private final Long id;
	private final String descricao;
	private final String sigla;
	/**
	 * False for AMBOS, IGNORADO and NAO_INFORMADO; it is boxed, but every constant sets it.
	 */
	private final Boolean mostrarOpcao;

	Sexo(Long id, String descricao, String sigla, Boolean mostrarOpcao) {
		this.id = id;
		this.descricao = descricao;
		this.sigla = sigla;
		this.mostrarOpcao = mostrarOpcao;
	}

	private static final Map<Long, Sexo> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(Sexo::getId, Function.identity()));

	/**
	 * Null or unknown ids give null; 2L gives FEMININO.
	 */
	public static Sexo getSexoById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * Case-sensitive scan: "F" gives FEMININO, while "f" or null gives null.
	 */
	public static Sexo getSexoBySigla(String sigla) {
		for (Sexo value : values()) {
			if (value.sigla.equals(sigla)) {
				return value;
			}
		}
		return null;
	}
}
