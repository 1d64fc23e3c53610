package br.ufsc.bridge.pec.backend.module.report.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro

/**
 * One page of the reports' DimensaoAgrupadorFiltro rows, with pageInfo describing it.
 */
data class DimensaoAgrupadorFiltroQueryPayload(
    val content: List<DimensaoAgrupadorFiltro>,
    val pageInfo: PageInfo,
)
