/*
 * Pairs a list of HistoricoDto items with its PageInfo as one query result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto

/**
 * content defaults to an empty list, so only pageInfo must be given.
 */
data class HistoricoQueryPayload(
    val content: List<HistoricoDto> = listOf(),
    val pageInfo: PageInfo
)
