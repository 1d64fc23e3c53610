package br.ufsc.bridge.pec.backend.module.graphql.procedimento.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo

import org.springframework.data.domain.Pageable

/**
 * Search of SIGTAP procedures: text (code or name), the citizen's sex and age in months (a
 * procedure restricted to another sex or age range is left out), procedure types and groups.
 */
data class ProcedimentoQueryInput(
    val query: String? = null,
    val sexo: Sexo? = null,
    val idadeEmMeses: Int? = null,
    val tipoProcedimento: Long? = null,
    val gruposProcedimento: List<Long> = emptyList(),
    val somenteAtivos: Boolean = true,
    val pageParams: Pageable = PageParams.DEFAULT,
)
