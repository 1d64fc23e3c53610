/*
 * Turns a lotação's weekly agenda configuration into the concrete time spans of one date. It keeps
 * the configured days that match the date's weekday and takes all their periods. Each period's
 * start and end strings are then converted to Instants on that date.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.ConfiguracaoAgendaByLotacaoIdLoader
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import java.time.Instant
import java.time.LocalDate

import org.springframework.stereotype.Repository

@Repository
class PeriodosDiaAgendaByLotacaoIdQuery(private val configuracaoAgendaByLotacaoIdLoader: ConfiguracaoAgendaByLotacaoIdLoader) {

    /**
     * The spans of the day that the lotação's weekly agenda opens, in the order of its periods; none when the weekday
     * has no period filled.
     */
    fun execute(lotacaoId: Long, dia: LocalDate): List<ClosedRange<Instant>> {
        val configuracao = configuracaoAgendaByLotacaoIdLoader.executeOne(lotacaoId).configuracaoHorarioAgenda
        val diaSemana = DiaSemanaEnum.getEnumByDayOfWeek(dia.dayOfWeek)
        // Periods with a blank or missing start or end are dropped rather than converted.
        return configuracao.configuracaoDiasSemana
            .filter { it.diaSemana == diaSemana }
            .flatMap { it.periodos }
            .filter { !it.horarioInicial.isNullOrBlank() && !it.horarioFinal.isNullOrBlank() }
            .map {
                // Each range is closed, so HorariosAgendaQuery accepts a slot that ends exactly at
                // the period's end.
                ConfiguracaoAgendaHelper.getInstantFromString(it.horarioInicial, dia)..
                    ConfiguracaoAgendaHelper.getInstantFromString(it.horarioFinal, dia)
            }
    }
}
