/*
 * Detail entry for one imported professional: its source data, the detail entries of its
 * assignments, its own validation details and a flag for a missing schedule.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;

import java.util.ArrayList;
import java.util.List;

public class ProfissionalDetalheImportacao {
	private final ProfissionalCnesDto dados;
	/**
	 * Starts empty; callers add assignment entries through the returned list, since there is no
	 * setter.
	 */
	private List<LotacaoDetalheImportacao> lotacoes = new ArrayList<>();
	private ValidationDetails validacoes;
	/**
	 * False until setAgendaNaoConfigurada marks the professional as having no configured schedule.
	 */
	private boolean agendaNaoConfigurada = false;

	public ProfissionalDetalheImportacao(final ProfissionalCnesDto dados) {
		this.dados = dados;
	}

	public ProfissionalCnesDto getDados() {
		return dados;
	}

	public List<LotacaoDetalheImportacao> getLotacoes() {
		return lotacoes;
	}

	public ValidationDetails getValidacoes() {
		return validacoes;
	}

	public boolean isAgendaNaoConfigurada() {
		return agendaNaoConfigurada;
	}

	public void setValidacoes(final ValidationDetails validacoes) {
		this.validacoes = validacoes;
	}

	public void setAgendaNaoConfigurada(final boolean agendaNaoConfigurada) {
		this.agendaNaoConfigurada = agendaNaoConfigurada;
	}
}
