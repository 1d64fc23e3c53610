/*
 * Carries a videochamada id and its participant ids, which default to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class SincronizarParticipantesVideochamadaInput(
  val videochamadaId: String,
  val participantesIds: List<String> = listOf(),
)
