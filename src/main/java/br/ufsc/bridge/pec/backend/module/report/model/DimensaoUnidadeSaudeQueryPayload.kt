package br.ufsc.bridge.pec.backend.module.report.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude

/**
 * One page of the reports' DimensaoUnidadeSaude rows, with pageInfo describing it.
 */
data class DimensaoUnidadeSaudeQueryPayload(
    val content: List<DimensaoUnidadeSaude>,
    val pageInfo: PageInfo,
)
