/*
 * One page of CdsLocalAtendimento results with its PageInfo; content defaults to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento

data class LocalAtendimentoPayload(
    val content: List<CdsLocalAtendimento> = emptyList(),
    val pageInfo: PageInfo
)
