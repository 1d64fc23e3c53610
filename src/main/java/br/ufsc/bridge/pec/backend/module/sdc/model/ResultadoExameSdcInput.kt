package br.ufsc.bridge.pec.backend.module.sdc.model

import java.time.LocalDate

/**
 * An exam result given in the current attendance.
 */
data class ResultadoExameSdcInput(
    val valor: Double?,
    val dataRealizacao: LocalDate?,
)
