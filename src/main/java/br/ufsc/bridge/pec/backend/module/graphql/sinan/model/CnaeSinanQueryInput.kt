package br.ufsc.bridge.pec.backend.module.graphql.sinan.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The CNAE activities whose description or code matches the query.
 */
data class CnaeSinanQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
