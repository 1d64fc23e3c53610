/*
 * One page of households, with its paging information.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class ImoveisQueryPayload(
    val content: List<ImovelDto>,
    val pageInfo: PageInfo,
)
