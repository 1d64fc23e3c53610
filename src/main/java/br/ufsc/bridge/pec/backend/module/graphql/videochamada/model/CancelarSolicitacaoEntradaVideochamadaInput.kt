/*
 * Input holding the videochamada uuid and participant id for cancelling an entry request.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class CancelarSolicitacaoEntradaVideochamadaInput(
    val videochamadaUuid: String,
    val participanteId: String
)
