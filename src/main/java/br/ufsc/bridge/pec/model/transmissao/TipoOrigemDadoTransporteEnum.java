/*
 * Origins of transported data, each with a numeric codigo and a label.
 */
package br.ufsc.bridge.pec.model.transmissao;

import lombok.Getter;

@Getter
public enum TipoOrigemDadoTransporteEnum {

	CRIADO_LOCAL(1L, "Criado localmente"),
	APP_ATENDIMENTO(2L, "Aplicativo de atendimento");

	private final Long codigo;
	private final String descricao;

	TipoOrigemDadoTransporteEnum(Long codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * Linear scan using equals, and a null or unknown code returns null, so callers must check.
	 * For example byID(2L) yields APP_ATENDIMENTO.
	 */
	public static TipoOrigemDadoTransporteEnum byID(Long codigo) {
		for (TipoOrigemDadoTransporteEnum tipo : values()) {
			if (tipo.codigo.equals(codigo)) {
				return tipo;
			}
		}
		return null;
	}
}
