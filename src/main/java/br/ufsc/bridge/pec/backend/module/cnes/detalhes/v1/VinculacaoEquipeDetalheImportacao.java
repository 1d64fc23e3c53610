/*
 * Pairs one team-link record with its validation details; unlike the sibling detail types, the
 * details are fixed at construction and have no setter.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;
import br.ufsc.bridge.pec.backend.module.cnes.model.VinculacaoEquipeCnesDto;

public class VinculacaoEquipeDetalheImportacao {
	private final VinculacaoEquipeCnesDto dados;
	private ValidationDetails validacoes;

	public VinculacaoEquipeDetalheImportacao(final VinculacaoEquipeCnesDto dados, final ValidationDetails validacoes) {
		this.dados = dados;
		this.validacoes = validacoes;
	}

	/**
	 * Leaves validacoes null, for links that carry no validation details.
	 */
	public VinculacaoEquipeDetalheImportacao(final VinculacaoEquipeCnesDto dados) {
		this.dados = dados;
	}

	public VinculacaoEquipeCnesDto getDados() {
		return dados;
	}

	public ValidationDetails getValidacoes() {
		return validacoes;
	}
}
