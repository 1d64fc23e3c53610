package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import java.time.LocalDate

/**
 * The gestational period on the attendance date: the start of the pregnancy by the source in
 * force, the chronological (by DUM) and ecographic (by ultrasound) gestational ages in days, and
 * the probable delivery dates. Ecographic values are null without an ultrasound exam after the DUM.
 */
data class PeriodoGestacionalDto(
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum,
    val dataInicioGestacao: LocalDate?,
    val idadeGestacionalCronologicaEmDias: Int?,
    val idadeGestacionalEcograficaEmDias: Int?,
    val dataProvavelPartoCronologica: LocalDate?,
    val dataProvavelPartoEcografica: LocalDate?,
)
