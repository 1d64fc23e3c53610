/*
 * One page of citizens for a list query, together with its paging information.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.cidadao.Cidadao

data class CidadaosPayload(
    val content: List<Cidadao>,
    val pageInfo: PageInfo,
)
