/*
 * Lists the bookable slots of one lotação on one day by combining four other queries: slot length,
 * the day's opening periods, the spans already held and the times reserved online. Each period is
 * cut into consecutive slots of that length, past slots are dropped, and each remaining slot is
 * flagged as taken or reserved.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.model.HorarioAgendaDto
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import org.springframework.stereotype.Repository

@Repository
class HorariosAgendaQuery(
    private val periodosDiaAgendaByLotacaoIdQuery: PeriodosDiaAgendaByLotacaoIdQuery,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val horariosOcupadosQuery: HorariosOcupadosQuery,
    private val horariosReservadosAgendaOnlineQuery: HorariosReservadosAgendaOnlineQuery,
) {

    /**
     * The slots of the lotação's agenda on the day that haven't begun by [nowInstant], one slot-length apart within
     * each period. A slot is taken when a booking of the lotação (or of the other lotações asked about) overlaps it,
     * the bookings to ignore aside; it is kept for the online agenda when its weekday and time are.
     */
    fun execute(
        date: LocalDate,
        lotacaoId: Long,
        nowInstant: Instant,
        isAtencaoDomiciliar: Boolean,
        outrasLotacoesIdVerificarDisponibilidade: Set<Long>,
        agendamentosIdsDesconsiderar: Set<Long>,
    ): List<HorarioAgendaDto> {
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoId, isAtencaoDomiciliar)
        // A zero length would make the sequence repeat the same instant forever, so no slots are
        // produced instead.
        if (duracao.isZero) return emptyList()
        // The lotação itself is added to the other lotações, so a booking in any of them blocks
        // the slot.
        val ocupados = horariosOcupadosQuery.execute(
            date,
            outrasLotacoesIdVerificarDisponibilidade + lotacaoId,
            duracao,
            agendamentosIdsDesconsiderar,
        )
        val reservadosOnline = horariosReservadosAgendaOnlineQuery.execute(lotacaoId, DiaSemanaEnum.getEnumByDayOfWeek(date.dayOfWeek))
        // Slot times are formatted in the server's default zone so they can be compared with the
        // reserved "HH:mm" strings.
        val formatoHora = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())

        // Only slots that end within the period are kept. For 08:00–12:00 with 40 minutes, slots
        // start from 08:00 through 11:20, since 11:20 ends exactly at 12:00. Past slots are
        // filtered out after takeWhile, so they don't stop the sequence.
        return periodosDiaAgendaByLotacaoIdQuery.execute(lotacaoId, date).flatMap { periodo ->
            generateSequence(periodo.start) { it.plus(duracao) }
                .takeWhile { !it.plus(duracao).isAfter(periodo.endInclusive) }
                .filter { !it.isBefore(nowInstant) }
                .map { horario ->
                    val fim = horario.plus(duracao)
                    // Overlap is strict: a booking that ends exactly at the slot's start, or
                    // starts exactly at its end, doesn't make the slot taken.
                    HorarioAgendaDto(
                        horario = horario,
                        duracao = duracao.toMinutes().toInt(),
                        isOcupado = ocupados.any { (inicio, final) -> inicio < fim && final > horario },
                        isReservadoAgendaOnline = formatoHora.format(horario) in reservadosOnline,
                    )
                }
                .toList()
        }
    }
}
