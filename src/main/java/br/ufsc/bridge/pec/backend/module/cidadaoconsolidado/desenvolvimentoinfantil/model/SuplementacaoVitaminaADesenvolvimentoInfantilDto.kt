/*
 * Holds the latest supplementation date, null when absent, and zero-defaulted dose counts for
 * three month-age bands.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model

import java.time.LocalDate

data class SuplementacaoVitaminaADesenvolvimentoInfantilDto(
    val dataUltimaSuplementacao: LocalDate? = null,
    val dosesDe6a11Meses: Long = 0,
    val dosesDe12a23Meses: Long = 0,
    val dosesDe24a59Meses: Long = 0
)
