/*
 * One page of teams as a GraphQL query returns it, with paging data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.equipe

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.equipe.Equipe

data class EquipePayload(
    val content: List<Equipe>,
    val pageInfo: PageInfo,
)
