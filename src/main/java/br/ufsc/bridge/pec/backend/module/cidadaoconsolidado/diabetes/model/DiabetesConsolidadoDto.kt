/*
 * Pairs an identifier with optional consolidated exams, null by default.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model

data class DiabetesConsolidadoDto(

    val cidadaoId: Long,

    val exames: ExamesDiabetesConsolidadoDto? = null,
)
