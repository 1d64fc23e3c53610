/*
 * Bundles one page of condition monitoring results with its paging info and the optional sets of
 * CID and CIAP codes considered; all fields are private.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class AcompanhamentoCondicaoSaudeQueryPayLoad(
	private val content: List<AcompanhamentoCondicaoSaudeDto>,
	private val cidsConsiderados: Set<String>? = null,
	private val ciapsConsiderados: Set<String>? = null,
	private val pageInfo: PageInfo,
)
