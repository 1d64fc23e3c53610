/*
 * Holds one page of odontograms plus the required paging data. Content defaults to empty.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class OdontogramasPayload(
    val content: List<Odontograma> = emptyList(),
    val pageInfo: PageInfo
)
