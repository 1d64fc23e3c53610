/*
 * Input holding the videochamada uuid and the recipient email for sharing.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class CompartilharVideochamadaInput(
    val videochamadaUuid: String,
    val emailDestinatario: String
)
