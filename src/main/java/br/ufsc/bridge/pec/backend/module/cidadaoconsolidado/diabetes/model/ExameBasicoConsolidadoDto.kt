/*
 * Carries one exam's value as text together with its realization date.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model

import java.time.LocalDate

data class ExameBasicoConsolidadoDto(
        val valor: String? = null,
        val dataRealizacao: LocalDate? = null
)
