/*
 * Holds a request to join a videochamada by uuid, with an optional name and CPF and a terms flag.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class SolicitarEntradaVideochamadaInput(
  val videochamadaUuid: String,
  val nomeParticipante: String?,
  val cpfParticipante: String?,
  val termoProfissionalAceito: Boolean
)
