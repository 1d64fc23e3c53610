/*
 * Detail entry for one imported health unit, grouping its data, the detail entries for its teams
 * and team links, and its own validation details, which start null.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;

import java.util.ArrayList;
import java.util.List;

public class UnidadeSaudeDetalheImportacao {
	private final UnidadeSaudeCnesDto dados;
	/**
	 * Both lists start empty and are filled through the returned references, since neither has a
	 * setter.
	 */
	private List<EquipeDetalheImportacao> equipes = new ArrayList<>();
	private List<VinculacaoEquipeDetalheImportacao> vinculacaoEquipes = new ArrayList<>();
	private ValidationDetails validacoes;

	public UnidadeSaudeDetalheImportacao(final UnidadeSaudeCnesDto dados) {
		this.dados = dados;
	}

	public UnidadeSaudeCnesDto getDados() {
		return dados;
	}

	public List<EquipeDetalheImportacao> getEquipes() {
		return equipes;
	}

	public List<VinculacaoEquipeDetalheImportacao> getVinculacaoEquipes() {
		return vinculacaoEquipes;
	}

	public ValidationDetails getValidacoes() {
		return validacoes;
	}

	public void setValidacoes(final ValidationDetails validacoes) {
		this.validacoes = validacoes;
	}
}
