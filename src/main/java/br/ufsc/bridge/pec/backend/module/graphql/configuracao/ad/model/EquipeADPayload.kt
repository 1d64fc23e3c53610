/*
 * One page of teams for the home care team query, with its paging data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.equipe.Equipe

data class EquipeADPayload(
    val content: List<Equipe>,
    val pageInfo: PageInfo,
)
