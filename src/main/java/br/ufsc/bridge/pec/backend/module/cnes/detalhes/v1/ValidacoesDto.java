/*
 * Immutable, generic pairing of any data object with its two validation lists, missing required
 * data and incorrectly filled fields, mirroring the split that ValidationDetails uses but without
 * a general error message.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import java.util.List;

public class ValidacoesDto<T> {
	private final T dados;
	private final List<ValidacaoDto> faltamDadosObrigatorios;
	private final List<ValidacaoDto> camposPreenchidosIncorretos;

	public T getDados() {
		return dados;
	}

	public List<ValidacaoDto> getFaltamDadosObrigatorios() {
		return faltamDadosObrigatorios;
	}

	public List<ValidacaoDto> getCamposPreenchidosIncorretos() {
		return camposPreenchidosIncorretos;
	}

	public ValidacoesDto(final T dados, final List<ValidacaoDto> faltamDadosObrigatorios, final List<ValidacaoDto> camposPreenchidosIncorretos) {
		this.dados = dados;
		this.faltamDadosObrigatorios = faltamDadosObrigatorios;
		this.camposPreenchidosIncorretos = camposPreenchidosIncorretos;
	}
}
