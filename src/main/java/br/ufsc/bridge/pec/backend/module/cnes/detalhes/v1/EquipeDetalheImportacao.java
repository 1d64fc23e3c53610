/*
 * Pairs one imported team's data with the validation details found for it; the details field
 * starts null and is filled later through setValidacoes, if at all.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;

public class EquipeDetalheImportacao {
	private final EquipeCnesDto dados;
	private ValidationDetails validacoes;

	public EquipeDetalheImportacao(final EquipeCnesDto dados) {
		this.dados = dados;
	}

	public EquipeCnesDto getDados() {
		return dados;
	}

	public ValidationDetails getValidacoes() {
		return validacoes;
	}

	public void setValidacoes(final ValidationDetails validacoes) {
		this.validacoes = validacoes;
	}
}
