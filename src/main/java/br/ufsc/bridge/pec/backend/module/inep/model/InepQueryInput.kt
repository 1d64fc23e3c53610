package br.ufsc.bridge.pec.backend.module.inep.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * A search of schools by part of the name or the start of the INEP code.
 */
data class InepQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
