/*
 * Carries one citizen's consolidated oral-health report figures: the latest date of each tracked
 * event, or null when none, plus two counts.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import java.time.LocalDate

/**
 * Only cidadaoId is required, so a value built from it alone has every date null and both counts
 * zero.
 */
data class SaudeBucalConsolidadoReportDto(
        val cidadaoId: Long,
        val ultimoAtendimentoPrimeiraConsultaProgramada: LocalDate? = null,
        val ultimoAtendimentoTratamentoConcluido: LocalDate? = null,
        val escovacaoSupervisionadaEmAc: LocalDate? = null,
        val ultimoTratamentoRestauradorAtraumatico: LocalDate? = null,
        val procedimentoPreventivos: Long = 0,
        val exodontiasDentesRealizadas: Long = 0,
)
