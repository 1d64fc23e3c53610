/*
 * Search filter with free text, an origin establishment, a ReferenceMonth and paging.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.pec.backend.common.model.ReferenceMonth;
import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class TransmissaoRecebimentoCnesFiltro {

	private String query;
	private String estabelecimentoOrigem;
	private ReferenceMonth competencia;
	/**
	 * Defaults to PageParams.DEFAULT so a filter never given paging still carries a Pageable.
	 */
	private Pageable pageParams = PageParams.DEFAULT;
}
