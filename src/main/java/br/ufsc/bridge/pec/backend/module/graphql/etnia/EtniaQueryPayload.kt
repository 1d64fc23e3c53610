/*
 * One page of ethnicities as a GraphQL query returns it, with paging data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.etnia

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.common.Etnia

data class EtniaQueryPayload(
    val content: List<Etnia>,
    val pageInfo: PageInfo,
)
