/*
 * Stateless helpers that turn a DUM, exam results and the attendance date into pregnancy dates. An
 * exam done on or after the DUM is chosen, and its measured age is subtracted from its date to
 * give an ecographic start. The gestational source then decides between that start and the DUM.
 * Day counts come from ChronoUnit.DAYS, so they turn negative when the attendance precedes the
 * start.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CalculatePeriodoGestacionalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PeriodoGestacionalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.ResultadoExamePreNatalInput
import java.time.Clock
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Gestational-age rules of the pre-natal: the chronological age counts from the DUM, the
 * ecographic one from the first ultrasound exam with a gestational age done after the DUM, and the
 * probable delivery date falls 40 weeks after the start. The puerperium lasts 42 days after the
 * outcome.
 */
object PreNatalUtils {

    /**
     * 280 days is 40 weeks, and 42 days of puerperium set the window used by
     * getPuerperioMinimumStartDate.
     */
    const val DURACAO_GESTACAO_EM_DIAS = 280L
    const val DURACAO_PUERPERIO_EM_DIAS = 42L

    /**
     * The earliest exam done on or after the DUM; null without a DUM or such an exam.
     */
    fun findPrimeiroExameAposDum(exames: List<ResultadoExamePreNatalInput>, dum: LocalDate?): ResultadoExamePreNatalInput? {
        if (dum == null) return null
        // An exam on the DUM itself counts, since only earlier ones are dropped; among exams on
        // the same earliest date, minByOrNull keeps the first it meets.
        return exames.filter { !it.dataRealizacao.isBefore(dum) }.minByOrNull { it.dataRealizacao }
    }

    /**
     * The start of the pregnancy by the exam: its date less the gestational age it measured.
     */
    private fun dataInicioGestacaoEcografica(exame: ResultadoExamePreNatalInput?): LocalDate? {
        val semanas = exame?.idadeGestacionalSemanas ?: return null
        // Example: an exam at 12 weeks and 3 days gives a start 87 days before its date. Missing
        // days count as 0, while missing weeks give null even with days set.
        return exame.dataRealizacao.minusDays(semanas * 7L + (exame.idadeGestacionalDias ?: 0))
    }

    /**
     * By US the start comes from the first exam after the DUM, falling back to the DUM when there
     * is none; by DUM (or with no source) it is the DUM.
     */
    fun calculateDataInicioGestacao(
        fonteIdadeGestacional: FonteIdadeGestacionalEnum?,
        primeiroExameAposDum: ResultadoExamePreNatalInput?,
        dum: LocalDate?,
    ): LocalDate? {
        if (fonteIdadeGestacional == FonteIdadeGestacionalEnum.US) {
            // Under US with no usable exam the DUM is returned, and it may itself be null.
            dataInicioGestacaoEcografica(primeiroExameAposDum)?.let { return it }
        }
        return dum
    }

    /**
     * The exam of this attendance comes first, then the persisted one after the DUM in force, then
     * the persisted one after the persisted DUM.
     */
    fun calculatePeriodoGestacional(input: CalculatePeriodoGestacionalInput): PeriodoGestacionalDto {
        // The ecographic values use this exam whatever the source; only dataInicioGestacao depends
        // on the source.
        val exame = input.primeiroExameAposDumAtendimentoAtual
            ?: input.primeiroExameAposDumOtimizado
            ?: input.primeiroExameAposDumObtidoDoPersistido
        val inicioEcografico = dataInicioGestacaoEcografica(exame)
        return PeriodoGestacionalDto(
            fonteIdadeGestacional = input.fonteIdadeGestacional,
            dataInicioGestacao = calculateDataInicioGestacao(input.fonteIdadeGestacional, exame, input.dum),
            idadeGestacionalCronologicaEmDias = input.dum?.let { ChronoUnit.DAYS.between(it, input.dataAtendimento).toInt() },
            idadeGestacionalEcograficaEmDias = inicioEcografico?.let { ChronoUnit.DAYS.between(it, input.dataAtendimento).toInt() },
            dataProvavelPartoCronologica = input.dum?.plusDays(DURACAO_GESTACAO_EM_DIAS),
            dataProvavelPartoEcografica = exame?.dataProvavelParto ?: inicioEcografico?.plusDays(DURACAO_GESTACAO_EM_DIAS),
        )
    }

    /**
     * The earliest outcome date of a pregnancy whose puerperium is still running today.
     */
    fun getPuerperioMinimumStartDate(clock: Clock): Date =
        DateUtils.asDate(LocalDate.now(clock).minusDays(DURACAO_PUERPERIO_EM_DIAS))
}
