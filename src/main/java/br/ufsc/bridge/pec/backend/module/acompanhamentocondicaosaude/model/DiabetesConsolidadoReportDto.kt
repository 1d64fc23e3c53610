/*
 * Carries one patient's consolidated diabetes follow-up data for a report as a single immutable
 * value.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import java.time.LocalDate

/**
 * Every property has a default, so omitted values stay null, the flag false and the count zero.
 */
data class DiabetesConsolidadoReportDto(
    val visitasDomiciliaresReportDto: VisitaDomiciliarConsolidadoReportDto? = null,
    val valorExameHemoglobinaGlicada: String? = null,
    val dataExameHemoglobinaGlicada: LocalDate? = null,
    val dataSolicitacaoHemoglobinaGlicada: LocalDate? = null,
    val dataAvaliacaoPes: LocalDate? = null,
    val hasProblemaAtivoLpc: Boolean = false,
    val dataUltimaConsulta: LocalDate? = null,
    val qtdConsultas: Long = 0L,
)
