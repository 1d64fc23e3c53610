/*
 * A page of INEP rows plus the paging data of that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.inep.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.inep.Inep

data class InepPayload(
    val result: List<Inep>,
    val pageInfo: PageInfo,
)
