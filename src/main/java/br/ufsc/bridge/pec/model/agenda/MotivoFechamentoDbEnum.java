/*
 * Closing reasons with a display text shared by getDescricao and getNome.
 */
package br.ufsc.bridge.pec.model.agenda;

import br.ufsc.bridge.pec.model.common.EnumDescription;

public enum MotivoFechamentoDbEnum implements EnumDescription {

	FERIAS("Férias"),
	LICENCA("Licença"),
	REUNIAO("Reunião"),
	OUTRO("Outro");

	private final String descricao;

	MotivoFechamentoDbEnum(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns the text, not name(): FERIAS gives Férias.
	 */
	public String getNome() {
		return descricao;
	}
}
