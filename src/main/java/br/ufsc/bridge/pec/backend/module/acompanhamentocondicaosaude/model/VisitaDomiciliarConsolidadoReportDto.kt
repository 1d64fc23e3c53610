/*
 * Holds home-visit dates and a separately stored count; both default to empty or zero.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import java.time.LocalDate

data class VisitaDomiciliarConsolidadoReportDto(
    val dataUltimasVisitasDomiciliares: List<LocalDate> = emptyList(),
    val qtdVisitasDomiciliares: Int = 0,
)
