/*
 * Unlike AtestadoImpressaoInput, every field here is required, atendimentoId included;
 * TipoAtestadoEnum comes from this package.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

import java.time.Instant

data class AtestadoRecenteImpressaoInput(
  val descricao: String,
  val tipo: TipoAtestadoEnum,
  val prontuarioId: Long,
  val atendimentoId: Long,
  val atendimentoProfissionalIniciadoEm: Instant,
)
