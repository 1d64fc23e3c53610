/*
 * Answers agenda occupancy questions from one shared booking filter, ativosEntre. That filter
 * keeps bookings of the given lotações whose start falls within a date range, except cancelled and
 * deleted ones and any ids to ignore. The count methods read only start times. The span query also
 * reads end times to build the occupied intervals that HorariosAgendaQuery and
 * IsHorarioAgendaOcupadoQuery test for overlap.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.Date

import org.springframework.stereotype.Repository

/**
 * The bookings that hold a lotação's slots: every one but the cancelled and the deleted.
 */
@Repository
class HorariosOcupadosQuery(private val dao: DAO) {

    /**
     * How many bookings start on each day from inicio to fim; days without any are absent.
     */
    fun executeCountByDay(inicio: LocalDate, fim: LocalDate, lotacaoId: Long): Map<LocalDate, Int> =
        fetchHorariosIniciais(DateUtils.atStartOfDay(inicio), DateUtils.atEndOfDay(fim), setOf(lotacaoId), emptySet())
            .groupingBy { DateUtils.asLocalDate(it) }
            .eachCount()

    /**
     * How many bookings start from inicio (inclusive) to fim (exclusive).
     */
    fun executeCount(inicio: Date, fim: Date, lotacaoId: Long): Int =
        fetchHorariosIniciais(inicio, Date(fim.time - 1), setOf(lotacaoId), emptySet()).size

    /**
     * The spans (start, end) that the bookings of the lotações hold on the day; a booking without an end lasts
     * [duracao].
     */
    fun execute(
        dia: LocalDate,
        lotacoesIds: Set<Long>,
        duracao: Duration,
        agendamentosIdsDesconsiderar: Set<Long> = emptySet(),
    ): List<Pair<Instant, Instant>> =
        dao.queryFactory().select(qAgendado.horarioInicial, qAgendado.horarioFinal)
            .from(qAgendado)
            .where(ativosEntre(DateUtils.atStartOfDay(dia), DateUtils.atEndOfDay(dia), lotacoesIds, agendamentosIdsDesconsiderar))
            .fetch()
            .map {
                val inicio = it.get(qAgendado.horarioInicial)!!.toInstant()
                // For example, a booking at 09:00 with no end and a 30-minute duracao holds
                // 09:00–09:30.
                inicio to (it.get(qAgendado.horarioFinal)?.toInstant() ?: inicio.plus(duracao))
            }

    /**
     * Only the start column is fetched, since the counts need nothing else.
     */
    private fun fetchHorariosIniciais(inicio: Date, fim: Date, lotacoesIds: Set<Long>, desconsiderar: Set<Long>): List<Date> =
        dao.queryFactory().select(qAgendado.horarioInicial)
            .from(qAgendado)
            .where(ativosEntre(inicio, fim, lotacoesIds, desconsiderar))
            .fetch()

    /**
     * between is inclusive at both ends, which is why executeCount passes fim minus one
     * millisecond. Querydsl's and() skips a null operand, so an empty ignore set adds no condition
     * rather than an empty NOT IN.
     */
    private fun ativosEntre(inicio: Date, fim: Date, lotacoesIds: Set<Long>, desconsiderar: Set<Long>) =
        qAgendado.lotacaoAgendada().id.`in`(lotacoesIds)
            .and(qAgendado.horarioInicial.between(inicio, fim))
            .and(qAgendado.situacaoAgendamento().id.notIn(SituacaoAgendamentoEnum.CANCELADO.id, SituacaoAgendamentoEnum.EXCLUIDO.id))
            .and(if (desconsiderar.isEmpty()) null else qAgendado.id.notIn(desconsiderar))
}
