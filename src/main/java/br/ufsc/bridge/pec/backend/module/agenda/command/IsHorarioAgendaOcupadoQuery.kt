/*
 * Decides whether a proposed span in a lotação's agenda clashes with an existing booking. It
 * fetches the spans held on the day that horarioInicial falls on and tests them for strict
 * overlap.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils

import java.time.Instant

import org.springframework.stereotype.Repository

@Repository
class IsHorarioAgendaOcupadoQuery(
    private val horariosOcupadosQuery: HorariosOcupadosQuery,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
) {

    /**
     * True when another booking of the lotação overlaps the span from horarioInicial to horarioFinal.
     */
    fun execute(
        horarioInicial: Instant,
        horarioFinal: Instant,
        lotacaoId: Long,
        isAtencaoDomiciliar: Boolean = false,
        agendamentoIdDesconsiderar: Long? = null,
    ): Boolean {
        // The slot length is looked up only to give bookings without an end a span. A null id to
        // ignore becomes an empty set, so nothing is excluded.
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoId, isAtencaoDomiciliar)
        return horariosOcupadosQuery.execute(
            DateUtils.asLocalDate(horarioInicial),
            setOf(lotacaoId),
            duracao,
            setOfNotNull(agendamentoIdDesconsiderar),
        ).any { (inicio, fim) -> inicio < horarioFinal && fim > horarioInicial }
    }
}
