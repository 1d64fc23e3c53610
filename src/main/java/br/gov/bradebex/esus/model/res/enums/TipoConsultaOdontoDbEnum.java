/*
 * A single dental consultation type with a stored id and a label, which getEnumById can resolve.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum TipoConsultaOdontoDbEnum {

	CONSULTA_DE_MANUTENCAO(1L, "Consulta de manutenção");

	private final Long id;
	private final String descricao;

	TipoConsultaOdontoDbEnum(Long id, String descricao) {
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
	 * Only id 1 matches; a null or any other id returns null.
	 */
	public static TipoConsultaOdontoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoConsultaOdontoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
