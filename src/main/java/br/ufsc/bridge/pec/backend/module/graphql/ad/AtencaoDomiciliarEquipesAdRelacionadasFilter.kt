package br.ufsc.bridge.pec.backend.module.graphql.ad

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The teams whose home-care related teams are looked for, a text over name, team type or INE, and
 * the page.
 */
data class AtencaoDomiciliarEquipesAdRelacionadasFilter(
    val equipesId: List<Long> = emptyList(),
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
