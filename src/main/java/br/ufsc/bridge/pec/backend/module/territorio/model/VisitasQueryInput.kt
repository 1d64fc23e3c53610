package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.data.model.PageParams
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * The household visits of a citizen, newest first.
 */
data class VisitasQueryInput(
    val cidadaoId: Long? = null,
    val dataInicio: LocalDate? = null,
    val dataFim: LocalDate? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)

