/*
 * Groups three required name strings into one immutable value for an email.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

data class AtestadoDigitalHtmlEmailInput(
  val nomeCidadao: String,
  val nomeUbs: String,
  val nomeProfissional: String
)
