/*
 * Pairs a videochamada uuid with the one participant id to check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class VerificarParticipantePermitidoVideochamadaInput(
  val videochamadaUuid: String,
  val participanteId: String
)
