package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao

/**
 * One page of condition groups, with its paging data.
 */
data class GrupoCondicaoQueryPayLoad(
    val content: List<GrupoCondicao>,
    val pageInfo: PageInfo,
)
