/*
 * Query input that pairs an optional nome filter with paging parameters, which default to
 * Pageable.unpaged().
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import org.springframework.data.domain.Pageable

data class CategoriaCamadaTerritorioPagingQueryInput(
    val nome: String? = null,
    val pageParams: Pageable = Pageable.unpaged()
)
