/*
 * Holds a citizen's home-visit dates, null by default, and a visit count defaulting to zero that
 * is stored apart from the list, not computed from it.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model

import java.time.LocalDate

data class VisitaDomiciliarConsolidado(
    val cidadaoId: Long,
    val dataUltimasVisitasDomiciliares: MutableList<LocalDate>? = null,
    val qtdVisitasDomiciliares: Int = 0,
)
