/*
 * Holds a citizen's agendamentos to check for conflicts, optionally leaving out one agendamento by
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import java.util.Date

data class AgendamentoConflitanteInput(
    val cidadaoId: Long,
    val agendamentos: List<LotacaoAgendamentoConflitanteInput>,
    val agendamentoIdDesconsiderar: Long? = null
) {
    fun getListasSeparadasDeLotacaoEHorario(): Pair<List<Long>, List<Date>> {
        val lotacoesIds = mutableListOf<Long>()
        val horarios = mutableListOf<Date>()
        // One pass keeps both lists index-aligned, so entry i of each comes from the same
        // agendamento, with its Instant converted to Date.
        agendamentos.forEach {
            lotacoesIds.add(it.lotacaoId)
            horarios.add(Date.from(it.horario))
        }
        return Pair(lotacoesIds, horarios)
    }
}
