/*
 * Response of the paged CNES import query: imports plus paging metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cnes.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class ImportacoesCnesQueryPayload(
	private val content: List<ImportacaoCnesDto> = emptyList(),
	private val pageInfo: PageInfo,
)
