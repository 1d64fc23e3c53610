package br.ufsc.bridge.pec.backend.module.graphql.procedimento.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo

import org.springframework.data.domain.Pageable

/**
 * Search of the procedures of a dental evolution: text (code or name), restricted to the citizen's
 * sex and age in months when given.
 */
data class ProcedimentoOdontoQueryInput(
    val query: String? = null,
    val sexo: Sexo? = null,
    val idadeEmMeses: Int? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
