/*
 * A page of collective-activity facts: the non-null list of rows and its PageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva

data class FatoAtividadeColetivaPayload(
    val list: List<FatoAtividadeColetiva>,
    val pageInfo: PageInfo,
)
