/*
 * Builds a per-day availability calendar for one month of a lotação's schedule. The public method
 * checks whether the lotação is active, then loads the appointment duration, weekly hour
 * configuration, booked counts per day, online-schedule reservations per weekday and the month's
 * closures once. It passes these to a per-day check. Today goes through an extra step that counts
 * slots already elapsed, then reuses the same per-day check with that count added. Past days,
 * closed days and days whose slots are used up come out INDISPONIVEL; the rest come out
 * DISPONIVEL.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.date.LocalDateRange
import br.ufsc.bridge.pec.backend.common.util.date.rangeTo
import br.ufsc.bridge.pec.backend.module.agenda.command.DuracaoAgendamentoByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.HorariosOcupadosQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.HorariosReservadosAgendaOnlineQuery
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper
import br.ufsc.bridge.pec.backend.module.agenda.model.DiaAgendaDto
import br.ufsc.bridge.pec.backend.module.agenda.model.MesAgendaDto
import br.ufsc.bridge.pec.backend.module.agenda.model.StatusDiaAgendaEnum
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo
import br.ufsc.bridge.pec.backend.module.fechamento.command.FechamentosAgendaLotacaoByMesAndLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.ConfiguracaoAgendaByLotacaoIdLoader
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtivaQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.util.Date
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

/**
 * Stateless apart from its injected collaborators; the injected clock fixes both "today" and
 * "now", so tests can pin the results.
 */
@Component
class MesAgendaService(
    private val lotacaoIsAtivaQuery: LotacaoIsAtivaQuery,
    private val horariosOcupadosQuery: HorariosOcupadosQuery,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val configuracaoAgendaByLotacaoIdLoader: ConfiguracaoAgendaByLotacaoIdLoader,
    private val horariosReservadosAgendaOnlineQuery: HorariosReservadosAgendaOnlineQuery,
    private val fechamentosAgendaLotacaoByMesAndLotacaoIdQuery: FechamentosAgendaLotacaoByMesAndLotacaoIdQuery,
    private val clock: Clock,
) {
    /**
     * Returns one entry per calendar day of the month, in order; YearMonth.of rejects a month
     * outside 1..12 or an out-of-range year before any lookup for an active lotação.
     */
    fun getStatusDiasMesAgendaByLotacaoId(lotacaoId: Long, mes: Int, ano: Int): MesAgendaDto {
        val lotacaoAtiva = this.lotacaoIsAtivaQuery.execute(lotacaoId)
        // Identifier of the result, built as month, slash, year, a bar and the lotação id, so
        // month 3 of lotação 7 gives the month number, the year and 7 in that shape.
        val mesAnoLotacaoId = "$mes/$ano|$lotacaoId"
        val hoje = LocalDate.now(clock)
        val mesAno = YearMonth.of(ano, mes)
        val primeiroDiaMes = mesAno.atDay(1)
        val ultimoDiaMes = mesAno.atEndOfMonth()

        // An inactive lotação skips every other query and marks the whole month unavailable.
        if (!lotacaoAtiva) {
            val diasIndisponiveis = (primeiroDiaMes..ultimoDiaMes).map { dia ->
                DiaAgendaDto(dia, StatusDiaAgendaEnum.INDISPONIVEL)
            }
            return MesAgendaDto(mesAnoLotacaoId, diasIndisponiveis)
        }
        // Taken only for the active path, where it decides which of today's periods have already
        // started.
        val agora = Instant.now(clock)

        // The appointment length in minutes is the divisor for every slot count, both in the
        // helper and in today's elapsed-slot arithmetic below.
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoId, false)

        // The second component of the loaded configuration is the weekly hour setup that both
        // helper maps are built from.
        val configuracaoAgenda = configuracaoAgendaByLotacaoIdLoader.executeOne(lotacaoId)
        val configuracaoHorarioAgenda = configuracaoAgenda.component2()
        val slotsDisponiveisPorDiaSemana =
            ConfiguracaoAgendaHelper.buildSlotsDisponiveisPorDiaSemana(configuracaoHorarioAgenda, duracao)
        val periodosPorDiaSemana = ConfiguracaoAgendaHelper.buildDiaDaSemanaToPeriodosMap(configuracaoHorarioAgenda)

        // Obtendo a quantidade de agendamentos do mês por dia
        val qntdAgendamentosPorDia = horariosOcupadosQuery.executeCountByDay(primeiroDiaMes, ultimoDiaMes, lotacaoId)

        // Obtendo a quantidade de marcações da agenda online reservadas por dia da semana
        val horariosReservadosAgendaOnlinePorDiaDaSemana = horariosReservadosAgendaOnlineQuery.executeCountByDiaSemana(lotacaoId)

        // A reserva da Agenda Online inicia apenas a partir de DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE dias após a data atual
        val diaLiberacaoAgendaOnline = hoje.plusDays(ConfiguracaoAgendaOnlineDetalhe.DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE)

        // Fechamentos da agenda no mês para a lotação atual
        val fechamentos = fechamentosAgendaLotacaoByMesAndLotacaoIdQuery.execute(YearMonth.from(primeiroDiaMes), lotacaoId)

        // Exactly one day per month takes the slower path below, and only when the requested month
        // contains today.
        val diasDisponiveis = (primeiroDiaMes..ultimoDiaMes).map { dia ->
            if (!dia.isEqual(hoje))
                verificaDisponibilidadeDia(
                    dia,
                    fechamentos,
                    qntdAgendamentosPorDia,
                    slotsDisponiveisPorDiaSemana,
                    diaLiberacaoAgendaOnline,
                    horariosReservadosAgendaOnlinePorDiaDaSemana,
                    hoje
                )
            else
                verificaDisponibilidadeHoje(
                    lotacaoId,
                    dia,
                    duracao,
                    fechamentos,
                    qntdAgendamentosPorDia,
                    slotsDisponiveisPorDiaSemana,
                    periodosPorDiaSemana,
                    diaLiberacaoAgendaOnline,
                    horariosReservadosAgendaOnlinePorDiaDaSemana,
                    hoje,
                    agora
                )
        }

        return MesAgendaDto(mesAnoLotacaoId, diasDisponiveis.toList())
    }

    /**
     * A day is available only if it is not closed, not before today, and its used slots stay
     * strictly below its weekday capacity; for example capacity 10 with 6 bookings, 2 online
     * reservations and 1 elapsed slot gives 9 < 10, available, while 2 elapsed slots gives 10,
     * unavailable.
     */
    private fun verificaDisponibilidadeDia(
        dia: LocalDate,
        fechamentos: List<LocalDateRange>,
        qntdAgendamentosPorDia: Map<LocalDate, Int>,
        slotsDisponiveisPorDiaSemana: Map<DiaSemanaEnum, Int>,
        diaLiberacaoAgendaOnline: LocalDate,
        horariosReservadosAgendaOnlinePorDiaDaSemana: Map<DiaSemanaEnum, Int>,
        hoje: LocalDate,
        slotsSemAgendamentoPassadosHoje: Int = 0
    ): DiaAgendaDto {
        // Trata dia de fechamento da agenda para lotação atual
        val emFechamento = fechamentos.any { it.contains(dia) }
        // Closures win over every count, including for today, since the today path also ends here.
        if (emFechamento) {
            return DiaAgendaDto(dia, StatusDiaAgendaEnum.INDISPONIVEL)
        }

        val diaDaSemana = DiaSemanaEnum.getEnumByDayOfWeek(dia.dayOfWeek)
        // Days with no bookings are absent from the map and count as zero; weekdays with no
        // configured hours give capacity zero, which makes the day unavailable.
        val qntAgendamentosDia = qntdAgendamentosPorDia[dia] ?: 0
        val slotsDisponiveisDia = slotsDisponiveisPorDiaSemana[diaDaSemana] ?: 0
        // Online-schedule reservations are subtracted only for days strictly after the release
        // day; nearer days count zero.
        val horariosReservadosParaAgendaOnline = dia.isAfter(diaLiberacaoAgendaOnline)
            .isTrue { horariosReservadosAgendaOnlinePorDiaDaSemana[diaDaSemana] } ?: 0
        // The isBefore check makes every day before today unavailable regardless of free slots.
        val statusData =
            !dia.isBefore(hoje) && qntAgendamentosDia + horariosReservadosParaAgendaOnline + slotsSemAgendamentoPassadosHoje < slotsDisponiveisDia

        val sdae = (statusData isTrue { StatusDiaAgendaEnum.DISPONIVEL })
            ?: StatusDiaAgendaEnum.INDISPONIVEL

        return DiaAgendaDto(dia, sdae)
    }

    /**
     * Counts today's slots that have already gone by without a booking, so that elapsed time
     * reduces today's free capacity.
     */
    private fun verificaDisponibilidadeHoje(
        lotacaoId: Long,
        dia: LocalDate,
        duracao: Duration,
        fechamentos: List<LocalDateRange>,
        qntdAgendamentosPorDia: Map<LocalDate, Int>,
        slotsDisponiveisPorDiaSemana: Map<DiaSemanaEnum, Int>,
        periodosPorDiaSemana: Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>>,
        diaLiberacaoAgendaOnline: LocalDate,
        horariosReservadosAgendaOnlinePorDiaDaSemana: Map<DiaSemanaEnum, Int>,
        hoje: LocalDate,
        agora: Instant
    ): DiaAgendaDto {
        // Trata disponibilidade para o dia de hoje. Precisa desta lógica para descontar os horários já passados neste dia
        val diaDaSemana = DiaSemanaEnum.getEnumByDayOfWeek(dia.dayOfWeek)
        val periodosHoje = periodosPorDiaSemana[diaDaSemana] ?: emptyList()
        var slotsPassadosPorPeriodo = 0
        // Periods that have not started yet add nothing; started ones add either all their slots
        // or the slots touched so far.
        for (configPeriodo in periodosHoje) {
            val horarioInicial = ConfiguracaoAgendaHelper.getInstantFromString(configPeriodo.horarioInicial, hoje)
            val passouHorarioInicial = horarioInicial.isBefore(agora)
            if (passouHorarioInicial) {
                val horarioFinal = ConfiguracaoAgendaHelper.getInstantFromString(configPeriodo.horarioFinal, hoje)
                val passouHorarioFinal = horarioFinal.isBefore(agora)
                // Whole slots that fit in the period, rounded down; 08:00 to 12:00 with 30-minute
                // appointments gives 240 / 30 = 8.
                val slotsDisponiveisPeriodo = floor(
                    Duration.between(horarioInicial, horarioFinal).toMinutes()
                        .toDouble() / duracao.toMinutes()
                ).toInt()
                slotsPassadosPorPeriodo += if (passouHorarioFinal)
                    slotsDisponiveisPeriodo
                else {
                    // A partly elapsed slot counts as passed, so 70 minutes into that period gives
                    // ceil(70 / 30) = 3, capped at the period's 8.
                    val tempoEmMinutos = Duration.between(horarioInicial, agora).toMinutes()
                    min(
                        ceil(tempoEmMinutos.toDouble() / duracao.toMinutes()).toInt(),
                        slotsDisponiveisPeriodo
                    )
                }
            }
        }
        // Appointments between midnight and now are already counted in the day's bookings, so they
        // are taken back out here to avoid counting those slots twice.
        val agendamentosPassados = horariosOcupadosQuery.executeCount(
            Date.from(DateUtils.asInstant(hoje.atStartOfDay())),
            Date.from(agora),
            lotacaoId
        )
        // Elapsed slots minus elapsed bookings, e.g. 3 passed slots with 1 booked leaves 2 extra
        // slots counted against today's capacity.
        val slotsSemAgendamentoPassadosHoje = slotsPassadosPorPeriodo - agendamentosPassados
        // Delegates so that today gets the same closure, online-reservation and capacity rules as
        // every other day.
        return verificaDisponibilidadeDia(
            dia,
            fechamentos,
            qntdAgendamentosPorDia,
            slotsDisponiveisPorDiaSemana,
            diaLiberacaoAgendaOnline,
            horariosReservadosAgendaOnlinePorDiaDaSemana,
            hoje,
            slotsSemAgendamentoPassadosHoje
        )
    }
}
