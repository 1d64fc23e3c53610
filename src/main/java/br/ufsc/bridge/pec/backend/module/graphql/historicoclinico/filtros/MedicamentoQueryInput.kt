/*
 * Carries an optional medication search text and the paging to apply, which falls back to
 * PageParams.DEFAULT when it is omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros

import br.ufsc.bridge.pec.data.model.PageParams

import org.springframework.data.domain.Pageable

data class MedicamentoQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
