/*
 * Message carrying a participant's id and name when they request entry.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class SolicitacaoEntradaVideochamadaAtmosphereResponse(
    val participanteId: String,
    val nomeParticipante: String
)
