/*
 * Five constants, each a Long id with a description exposed through EnumId and EnumDescription,
 * plus a reverse lookup by id.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoModuloEnum implements EnumId<Long>, EnumDescription {

	/**
	 * A new constant needs a new unique id. getEnumById returns the first match, so a reused id
	 * would hide the later constant.
	 */
	RELATORIO_GERENCIAL_ATENDIMENTO(1L, "Relatório gerencial de atendimentos"),
	RELATORIO_GERENCIAL_VACINACAO(2L, "Relatório gerencial de vacinação"),
	RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO(3L, "Relatório gerencial de cuidado compartilhado"),
	RELATORIO_GERENCIAL_EXAMES(4L, "Relatório gerencial de exames"),
	RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL(5L, "Relatório gerencial de cadastro individual");

	private final Long id;
	private final String descricao;

	TipoModuloEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Walks values() in order; a null id, or an unknown one such as 6L, returns null.
	 */
	public static TipoModuloEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoModuloEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
