/*
 * Holds titulo and texto strings plus a mostrarAssinaturaCidadao flag, all required.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

data class AtestadoImpressaoDto(
  val titulo: String,
  val texto: String,
  val mostrarAssinaturaCidadao: Boolean
)
