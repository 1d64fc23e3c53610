/*
 * Exam result constants with stored ids and display labels, resolved from an id by
 * getFichaComplementarResultadoExameById. Unlike its sibling enums it does not implement EnumId,
 * though it exposes the same getId.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum FichaComplementarZikaMicrocefaliaResultadoExameDbEnum {

	NORMAL(1L, "Normal"),
	ALTERADO(2L, "Alterado"),
	PASSOU(3L, "Passou"),
	FALHOU(4L, "Falhou"),
	SUGESTIVO_INFECCAO_CONGENITA(5L, "Sugestivo de infecção congênita"),
	OUTRAS_ALTERACOES(6L, "Outras alterações"),
	INDETERMINADO(7L, "Indeterminado");

	private final Long id;
	private final String descricao;

	FichaComplementarZikaMicrocefaliaResultadoExameDbEnum(Long id, String descricao) {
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
	 * Scans the constants in order; a null or unknown id, for example 0 or 8, gives null.
	 */
	public static FichaComplementarZikaMicrocefaliaResultadoExameDbEnum getFichaComplementarResultadoExameById(Long id) {
		if (id == null) {
			return null;
		}
		for (FichaComplementarZikaMicrocefaliaResultadoExameDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
