package br.ufsc.bridge.pec.backend.module.report.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio

/**
 * One page of the reports' DimensaoMunicipio rows, with pageInfo describing it.
 */
data class DimensaoMunicipiosQueryPayload(
    val content: List<DimensaoMunicipio>,
    val pageInfo: PageInfo,
)
