/*
 * Holds a required prontuarioId, an optional atendProfId defaulting to null, and paging defaulting
 * to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class PeriogramaCompletoQueryInput(
    val prontuarioId: Long,
    val atendProfId: Long? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
