package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model

import br.ufsc.bridge.pec.data.model.PageParams
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * The home visits made to a citizen since the start of the period followed.
 */
data class AcompanhamentosVisitasDomiciliaresInput(
    val cidadaoId: Long,
    val dataInicio: LocalDate,
    val pageParams: Pageable = PageParams.DEFAULT,
)
