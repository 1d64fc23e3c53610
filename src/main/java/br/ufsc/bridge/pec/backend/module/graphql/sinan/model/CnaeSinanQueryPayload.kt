/*
 * One page of CNAE activities for a SINAN search, with its paging information.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.sinan.CnaeSinan

data class CnaeSinanQueryPayload(
    val content: List<CnaeSinan>,
    val pageInfo: PageInfo,
)
