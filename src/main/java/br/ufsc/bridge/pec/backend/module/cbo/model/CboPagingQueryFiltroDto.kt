package br.ufsc.bridge.pec.backend.module.cbo.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/** A page of CBOs, by name or code (query), only the available ones when [mostrarIndisponivels] is false. */
data class CboPagingQueryFiltroDto(
    val query: String? = null,
    val mostrarIndisponivels: Boolean = true,
    val pageParams: Pageable = PageParams.DEFAULT,
)
