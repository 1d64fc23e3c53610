/*
 * Holds an optional text query, a Pageable that falls back to PageParams.DEFAULT, and an optional
 * municipioId filter.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class ImportacoesCnesFiltroDto(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
    val municipioId: Long? = null
)
