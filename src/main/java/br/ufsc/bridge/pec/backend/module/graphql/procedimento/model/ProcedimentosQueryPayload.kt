/*
 * One page of procedures from a search, with its paging information.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

data class ProcedimentosQueryPayload(
    val content: List<ProcedimentoDto>,
    val pageInfo: PageInfo,
)
