/*
 * Carries consolidated hypertension report values: a home-visit summary, an active-problem flag,
 * the last consultation date and two counts.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import java.time.LocalDate

/**
 * With every default used, the flag is false and both counts are zero.
 */
data class HipertensaoConsolidadoReportDto constructor(
    val visitasDomiciliaresReportDto: VisitaDomiciliarConsolidadoReportDto? = null,
    val hasProblemaAtivoLpc: Boolean? = false,
    val dataUltimaConsulta: LocalDate? = null,
    val qtdMedicoesPressaoArterial: Long = 0,
    val qtdConsultas: Long = 0
)
