/*
 * Collects a citizen's oral-health summary: three optional dental attendance records, one optional
 * date and two counters. Records and the date default to null and counters to zero, so only
 * cidadaoId must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.model

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import java.time.LocalDate

data class SaudeBucalConsolidadoDto(
    val cidadaoId: Long,
    val ultimoAtendimentoPrimeiraConsultaProgramada: AtendimentoProfissionalOdonto? = null,
    val ultimoAtendimentoTratamentoConcluido: AtendimentoProfissionalOdonto? = null,
    val escovacaoSupervisionadaEmAc: LocalDate? = null,
    val ultimoTratamentoRestauradorAtraumatico: AtendimentoProfissionalOdonto? = null,
    val procedimentoPreventivos: Long = 0,
    val exodontiasDentesRealizadas: Long = 0
)
