/*
 * One page of immunobiologicals returned by a paged query, with the paging data taken from that
 * same page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico

data class ImunobiologicoQueryPayload(
    val content: List<Imunobiologico>,
    val pageInfo: PageInfo,
)
