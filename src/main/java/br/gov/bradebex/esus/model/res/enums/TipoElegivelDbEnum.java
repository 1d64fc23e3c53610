/*
 * Eligibility outcome types with stored ids and labels; getEnumById maps an id back to its
 * constant.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum TipoElegivelDbEnum {

	ADMISSAO_PROPRIA_EMAD(1L, "Admissão na própria EMAD"),
	ENCAMINHADO_OUTRA_EMAD(2L, "Encaminhado para outra EMAD"),
	ENCAMINHADO_ATENCAO_BASICA(3L, "Encaminhado para atenção básica (AD1)");

	private final Long id;
	private final String descricao;

	TipoElegivelDbEnum(Long id, String descricao) {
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
	 * A null input and an id outside 1 to 3 both return null, so the result must be checked for
	 * null.
	 */
	public static TipoElegivelDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoElegivelDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
