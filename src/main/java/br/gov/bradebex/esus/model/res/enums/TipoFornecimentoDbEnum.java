/*
 * Dental hygiene supply items with stored ids and labels; getEnumById resolves an id to its
 * constant.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum TipoFornecimentoDbEnum {

	ESCOVA_DENTAL(1L, "Escova dental"),
	CREME_DENTAL(2L, "Creme dental"),
	FIO_DENTAL(3L, "Fio dental");

	private final Long id;
	private final String descricao;

	TipoFornecimentoDbEnum(Long id, String descricao) {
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
	 * Ids 1 to 3 match; a null or any other value returns null.
	 */
	public static TipoFornecimentoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoFornecimentoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
