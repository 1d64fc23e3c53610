/*
 * Carries paging and filter values for a query. Every field has a default, so an empty instance
 * uses PageParams.DEFAULT paging, mostrarLotesInativos false and null filters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class LoteImunobiologicoQueryInput(
    val pageParams: Pageable = PageParams.DEFAULT,
    val filtroImunoFabricante: String? = null,
    val mostrarLotesInativos: Boolean = false,
    val imunobiologicoId: Long? = null,
)
