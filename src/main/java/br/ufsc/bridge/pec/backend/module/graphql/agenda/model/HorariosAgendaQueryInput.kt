/*
 * Arguments for querying one lotacao's agenda hours on a day; by default there is no second
 * lotacao to check and nothing is excluded.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import java.time.LocalDate

data class HorariosAgendaQueryInput(
    val lotacaoId: Long,
    val dia: LocalDate,
    val isAtencaoDomiciliar: Boolean = false,
    val outraLotacaoIdVerificarDisponibilidade: Long? = null,
    val agendamentosIdsDesconsiderar: Set<Long> = emptySet()
)
