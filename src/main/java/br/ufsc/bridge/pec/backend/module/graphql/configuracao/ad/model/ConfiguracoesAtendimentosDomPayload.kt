/*
 * One page of home care settings for a GraphQL query, with its paging data in pageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares

data class ConfiguracoesAtendimentosDomPayload(
    val content: List<ConfiguracoesAtendimentosDomiciliares>,
    val pageInfo: PageInfo,
)
