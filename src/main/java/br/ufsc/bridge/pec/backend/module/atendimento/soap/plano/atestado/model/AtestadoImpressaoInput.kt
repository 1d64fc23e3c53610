/*
 * Takes id and prontuarioId; atendimentoId defaults to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

data class AtestadoImpressaoInput(
  val id: Long,
  val prontuarioId: Long,
  val atendimentoId: Long? = null
)
