/*
 * Holds filters for regulation integration queries, where each list defaults to empty, the period
 * bounds are bound from ISO date-time text, and paging defaults to page 0 with 100 items.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import java.time.Instant
import org.springframework.format.annotation.DateTimeFormat

data class IntegracaoRegulacaoRequestFilterDto(
  val cpfProfissional: List<String> = listOf(),
  val cpfCidadao: List<String> = listOf(),
  val cnsCidadao: List<String> = listOf(),
  val cnesAtendimento: List<String> = listOf(),
  val uuidRegulacao: List<String> = listOf(),
  @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) val inicioPeriodoEm: Instant?,
  @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) val fimPeriodoEm: Instant?,
  val page: Int = 0,
  val size: Int = 100
)
