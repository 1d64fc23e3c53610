/*
 * Input and payload of the paged external-system search. An optional text query and page
 * parameters go in, and one page of SistemaExterno with its PageInfo comes out.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.sistemaexterno.SistemaExterno
import org.springframework.data.domain.Pageable

data class SistemaExternoQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)

data class SistemaExternoPayload(
    val content: List<SistemaExterno>,
    val pageInfo: PageInfo,
)
