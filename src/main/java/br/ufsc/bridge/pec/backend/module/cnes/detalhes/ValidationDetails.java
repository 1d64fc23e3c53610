/*
 * Collects the validation outcome for one record: a general error message plus separate lists for
 * missing required data and incorrectly filled fields.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.ValidacaoDto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class ValidationDetails {
	private String erro;
	private final List<ValidacaoDto> camposPreenchidosIncorretos = new ArrayList<>();
	private final List<ValidacaoDto> faltamDadosObrigatorios = new ArrayList<>();

	/**
	 * Excluded from JSON; true only when no general error was set and both lists are empty, so
	 * callers can skip attaching empty details.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		return erro == null && faltamDadosObrigatorios.isEmpty() && camposPreenchidosIncorretos.isEmpty();
	}

	public String getErro() {
		return erro;
	}

	public List<ValidacaoDto> getCamposPreenchidosIncorretos() {
		return camposPreenchidosIncorretos;
	}

	public List<ValidacaoDto> getFaltamDadosObrigatorios() {
		return faltamDadosObrigatorios;
	}

	public void setErro(final String erro) {
		this.erro = erro;
	}
}
