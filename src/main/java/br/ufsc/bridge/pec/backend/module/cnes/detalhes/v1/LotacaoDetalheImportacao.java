/*
 * Pairs one imported assignment record with its validation details; the details start null and are
 * attached later through setValidacoes, so readers of validacoes must allow null.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidationDetails;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;

public class LotacaoDetalheImportacao {
	private final LotacaoCnesDto dados;
	private ValidationDetails validacoes;

	public LotacaoDetalheImportacao(final LotacaoCnesDto dados) {
		this.dados = dados;
	}

	public LotacaoCnesDto getDados() {
		return dados;
	}

	public ValidationDetails getValidacoes() {
		return validacoes;
	}

	public void setValidacoes(final ValidationDetails validacoes) {
		this.validacoes = validacoes;
	}
}
