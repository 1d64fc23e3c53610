package br.ufsc.bridge.pec.backend.module.report.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe

/**
 * One page of the reports' DimensaoEquipe rows, with pageInfo describing it.
 */
data class DimensaoEquipeQueryPayload(
    val content: List<DimensaoEquipe>,
    val pageInfo: PageInfo,
)
