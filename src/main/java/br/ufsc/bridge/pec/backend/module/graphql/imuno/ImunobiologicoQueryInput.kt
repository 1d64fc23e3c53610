/*
 * Carries the search text, paging and filter options for an immunobiological query, with defaults
 * for every field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable

/**
 * Most flags are nullable but default to false, while isOnlyCovid defaults to null.
 */
data class ImunobiologicoQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
    val semRegras: Boolean? = false,
    val outrosImunobiologicos: Boolean? = false,
    val sexo: Sexo? = null,
    val isOnlyCovid: Boolean? = null,
    val onlyCalendarioVacinal: Boolean? = false,
    val grupoAlvoId: Long? = null,
)
