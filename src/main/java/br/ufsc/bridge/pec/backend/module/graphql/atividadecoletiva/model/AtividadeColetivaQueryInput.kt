package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model

import br.ufsc.bridge.pec.data.model.PageParams
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * The filter of the list of collective activities: the period they took place in and the name of
 * the responsible professional.
 */
data class AtividadeColetivaQueryInput(
    val query: String? = null,
    val dataInicio: LocalDate? = null,
    val dataFim: LocalDate? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
