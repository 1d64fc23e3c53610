package br.ufsc.bridge.pec.backend.module.graphql.lotacao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.lotacao.Lotacao

/**
 * One page of lotações with its paging info.
 */
data class LotacaoQueryPayload(
    val content: List<Lotacao>,
    val pageInfo: PageInfo,
)
