/*
 * Holds optional exam values for one identifier; both default to null, so either may be omitted.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model

import java.time.LocalDate

data class ExamesDiabetesConsolidadoDto(

    val cidadaoId: Long,

    val hemoglobinaGlicada: ExameBasicoConsolidadoDto? = null,

    val dataAvaliacaoPes: LocalDate? = null,
)
