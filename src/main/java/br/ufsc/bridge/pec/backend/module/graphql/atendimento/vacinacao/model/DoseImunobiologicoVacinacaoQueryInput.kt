/*
 * Filter and paging parameters for a query over immunobiological doses, bundled into one immutable
 * value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo

import org.springframework.data.domain.Pageable

/**
 * Every field has a default, so an empty constructor call applies no filters and the default page;
 * the immunobiological ids default to an empty set rather than null.
 */
data class DoseImunobiologicoVacinacaoQueryInput(
    val query: String? = null,

    val pageParams: Pageable = PageParams.DEFAULT,
    val estrategiaId: Long? = null,

    val imunobiologicoIds: Set<Long>? = emptySet(),
    val semRegras: Boolean? = false,

    val sexo: Sexo? = null,
    val onlyCalendarioVacinal: Boolean? = null,
    val grupoAlvoId: Long? = null,
)
