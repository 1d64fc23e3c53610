/*
 * Carries a required cnes, an optional ine and paging that falls back to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class ImoveisDuplicadosInput(
    val cnes: String,
    val ine: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT
)
