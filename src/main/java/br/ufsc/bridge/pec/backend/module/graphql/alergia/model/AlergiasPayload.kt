/*
 * Pairs one page of Alergia results with its PageInfo; content defaults to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.gov.bradebex.esus.model.res.Alergia
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class AlergiasPayload(
    val content: List<Alergia> = emptyList(),
    val pageInfo: PageInfo
)
