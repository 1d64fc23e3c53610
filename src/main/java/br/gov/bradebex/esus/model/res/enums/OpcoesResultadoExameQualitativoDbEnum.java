/*
 * Maps the stored numeric id of a qualitative exam result to one of two options, Positivo (1) or
 * Negativo (2), and back again through getById.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum OpcoesResultadoExameQualitativoDbEnum {

	POSITIVO(1L, "Positivo"),
	NEGATIVO(2L, "Negativo");

	private final Long id;
	private final String descricao;

	OpcoesResultadoExameQualitativoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * A null id, or one that matches no constant (such as 3), gives null, so callers must check
	 * for it.
	 */
	public static OpcoesResultadoExameQualitativoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (OpcoesResultadoExameQualitativoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
