package br.ufsc.bridge.pec.model.configuracao;

import br.ufsc.bridge.pec.model.common.EnumDescription;

/**
 * Installation kinds with a display text that getDescricao returns for EnumDescription; PRONTUARIO
 * is the only constant.
 */
public enum TipoInstalacao implements EnumDescription {

	PRONTUARIO("Prontuário");

	private final String descricao;

	TipoInstalacao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}
}
