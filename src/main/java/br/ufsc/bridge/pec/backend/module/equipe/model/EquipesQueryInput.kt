package br.ufsc.bridge.pec.backend.module.equipe.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * A page of teams: those linked to the principal team equipePrincipalId, filtered by name or INE (query).
 */
data class EquipesQueryInput(
    val equipePrincipalId: Long? = null,
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
