/*
 * Works in whole days counted from the start date given at construction: the end is that date plus
 * 294 days, and the trimester comes from the day difference to the date asked.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Date arithmetic of one pregnancy from its start date: the latest end of the pregnancy (42 weeks)
 * and the trimester of a date (first up to 13 weeks and 6 days, second up to 27 weeks and 6 days,
 * third up to the end).
 */
class CalculadoraGestacional(private val dataInicioGestacao: LocalDate) {

    fun calcularFimGravidez(): LocalDate = dataInicioGestacao.plusDays(DURACAO_MAXIMA_GESTACAO_EM_DIAS)

    fun calcularTrimestre(data: LocalDate): TrimestreGestacional {
        val idadeGestacionalEmDias = ChronoUnit.DAYS.between(dataInicioGestacao, data)
        return when {
            // Example: day 97 is the first trimester, 98 the second, 196 the third, and 294 is
            // still the third. Day 295, or any date before the start, is FORA_PERIODO.
            idadeGestacionalEmDias < 0 || idadeGestacionalEmDias > DURACAO_MAXIMA_GESTACAO_EM_DIAS -> TrimestreGestacional.FORA_PERIODO
            idadeGestacionalEmDias < INICIO_SEGUNDO_TRIMESTRE_EM_DIAS -> TrimestreGestacional.PRIMEIRO_TRIMESTRE
            idadeGestacionalEmDias < INICIO_TERCEIRO_TRIMESTRE_EM_DIAS -> TrimestreGestacional.SEGUNDO_TRIMESTRE
            else -> TrimestreGestacional.TERCEIRO_TRIMESTRE
        }
    }

    companion object {
        const val DURACAO_MAXIMA_GESTACAO_EM_DIAS = 294L
        const val INICIO_SEGUNDO_TRIMESTRE_EM_DIAS = 98L
        const val INICIO_TERCEIRO_TRIMESTRE_EM_DIAS = 196L
    }
}
