/*
 * Identifies one lotacao's agenda for a given month number and year.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

data class MesAgendaQueryInput(
    val lotacaoId: Long,
    val mes: Int,
    val ano: Int
)
