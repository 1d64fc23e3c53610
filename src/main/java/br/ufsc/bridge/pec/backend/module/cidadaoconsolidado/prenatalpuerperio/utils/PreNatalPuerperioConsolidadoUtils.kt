/*
 * Provides date-window checks, filters and counters over a pregnancy record and its list of
 * attendances. Each window test passes a date and two bounds from PreNatalPuerperioConsolidadoDto
 * to isBetween, along with a RangeInclusion choice. The filters convert each attendance's start
 * timestamp to a LocalDate and apply the matching window test, and the counters reuse the filters,
 * so a change to a window test changes both. The object keeps no state, so its calls can come in
 * any order.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.utils

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.date.RangeInclusion
import br.ufsc.bridge.pec.backend.common.util.date.isBetween
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoProfissionalByCidadaoIdDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.util.notNull
import java.time.LocalDate

object PreNatalPuerperioConsolidadoUtils {

    /**
     * The window runs from the first prenatal attendance, converted with DateUtils.asLocalDate, to
     * the pregnancy outcome date.
     */
    fun isBetweenPrimeiroAtendPreNatalAndDesfecho(data: LocalDate, preNatalPuerperio: PreNatalPuerperioConsolidadoDto): Boolean {
        return data.isBetween(
            DateUtils.asLocalDate(preNatalPuerperio.dataPrimeiroAtendimentoPreNatal),
            preNatalPuerperio.dataDesfechoGestacao,
            RangeInclusion.BOTH
        )
    }

    fun isBetweenPeriodoGestacao(data: LocalDate, preNatalPuerperio: PreNatalPuerperioConsolidadoDto): Boolean {
        return data.isBetween(preNatalPuerperio.dataInicioGestacao, preNatalPuerperio.dataDesfechoGestacao, RangeInclusion.BOTH)
    }

    fun isBetweenPeriodoPuerperio(data: LocalDate, preNatalPuerperio: PreNatalPuerperioConsolidadoDto): Boolean {
        // The window starts at the outcome date and ends 42 days later, so an outcome on 1 March
        // gives an end of 12 April. Only RangeInclusion.END is passed here, unlike the other
        // windows, which pass BOTH.
        return data.isBetween(preNatalPuerperio.dataDesfechoGestacao, preNatalPuerperio.dataDesfechoGestacao?.plusDays(42), RangeInclusion.END)
    }

    fun contarConsultasPrimeiras12Semanas(
        preNatalPuerperio: PreNatalPuerperioConsolidadoDto,
        atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>
    ): Int {
        // The end bound is the pregnancy start plus 84 days (12 weeks), so a start on 1 January in
        // a non-leap year gives 26 March. An attendance whose start converts to null falls through
        // to false and is not counted.
        return atendimentos.count { atendimento ->
            DateUtils.asLocalDate(atendimento.dataHorarioInicio)?.let { dataInicioAtendimento ->
                dataInicioAtendimento.isBetween(
                    preNatalPuerperio.dataInicioGestacao,
                    preNatalPuerperio.dataInicioGestacao?.plusDays(84), RangeInclusion.BOTH
                )
            } ?: false
        }
    }

    fun contarConsultasPeriodoGestacao(preNatalPuerperio: PreNatalPuerperioConsolidadoDto, atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>): Int {
        return filterAtendimentosPeriodoGestacao(preNatalPuerperio, atendimentos).count()
    }

    fun contarConsultasPuerperio(preNatalPuerperio: PreNatalPuerperioConsolidadoDto, atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>): Int {
        return filterAtendimentosPeriodoPuerperio(preNatalPuerperio, atendimentos).count()
    }

    fun filterAtendimentosPeriodoGestacao(preNatalPuerperio: PreNatalPuerperioConsolidadoDto, atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>): List<AtendimentoProfissionalByCidadaoIdDto> {
        return atendimentos.filter { atendimento ->
            DateUtils.asLocalDate(atendimento.dataHorarioInicio)?.let { dataInicioAtendimento ->
                isBetweenPeriodoGestacao(dataInicioAtendimento, preNatalPuerperio)
            } ?: false
        }
    }

    fun filterAtendimentosPeriodoPuerperio(preNatalPuerperio: PreNatalPuerperioConsolidadoDto, atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>): List<AtendimentoProfissionalByCidadaoIdDto> {
        return atendimentos.filter { atendimento ->
            DateUtils.asLocalDate(atendimento.dataHorarioInicio)?.let { dataInicioAtendimento ->
                isBetweenPeriodoPuerperio(dataInicioAtendimento, preNatalPuerperio)
            } ?: false
        }
    }

    fun getDateUltimoAtendimentoProfissionalByCidadaoIdDto(atendimentos: List<AtendimentoProfissionalByCidadaoIdDto>): LocalDate? {
        // Uses the latest end timestamp, not the start timestamp that the window methods use.
        // Attendances without an end are skipped, and an empty list gives a null max.
        val max = atendimentos.mapNotNull { it.dataHorarioFim }.maxOrNull()

        return max.notNull { DateUtils.asLocalDate(it) }
    }
}
