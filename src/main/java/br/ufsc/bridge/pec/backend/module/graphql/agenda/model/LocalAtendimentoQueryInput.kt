/*
 * Holds an optional search text, an excludeUbs flag defaulting to false, and paging defaulting to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class LocalAtendimentoQueryInput(
    val query: String? = null,
    val excludeUbs: Boolean? = false,
    val pageParams: Pageable = PageParams.DEFAULT,
)
