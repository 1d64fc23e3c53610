/*
 * Holds one page of regulations from a list query together with the paging details for that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.regulacao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.regulacao.Regulacao

data class ListaRegulacaoQueryPayload(
    val content: List<Regulacao>,
    val pageInfo: PageInfo
)
