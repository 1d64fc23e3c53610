/*
 * Input holding one non-null Int, duracaoAtendimentoPadraoMunicipio, with no range check in the
 * class itself.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model

data class DuracaoAtendimentoPadraoMunicipioInput(
  val duracaoAtendimentoPadraoMunicipio: Int
)
