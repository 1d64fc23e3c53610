package br.ufsc.bridge.pec.backend.module.fechamento.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda

/**
 * One page of closures and the paging data of that page.
 */
data class FechamentoAgendaQueryPayload(
    val content: List<FechamentoAgenda>,
    val pageInfo: PageInfo,
)
