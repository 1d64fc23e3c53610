package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import java.time.LocalDate

/**
 * What the gestational period is calculated from: the attendance date, the DUM in force, the
 * source of the gestational age and the first ultrasound exams after the DUM (of this attendance,
 * of the persisted ones against the DUM in force, and of the persisted ones against the persisted
 * DUM).
 */
data class CalculatePeriodoGestacionalInput(
    val dataAtendimento: LocalDate,
    val dum: LocalDate? = null,
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum = FonteIdadeGestacionalEnum.DUM,
    val primeiroExameAposDumAtendimentoAtual: ResultadoExamePreNatalInput? = null,
    val primeiroExameAposDumOtimizado: ResultadoExamePreNatalInput? = null,
    val primeiroExameAposDumObtidoDoPersistido: ResultadoExamePreNatalInput? = null,
)
