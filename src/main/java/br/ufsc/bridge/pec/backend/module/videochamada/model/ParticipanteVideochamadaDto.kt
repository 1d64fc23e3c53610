/*
 * A videochamada participant. Only id is required, and nome and cpf default to null.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class ParticipanteVideochamadaDto(
    val id: String,
    val nome: String? = null,
    val cpf: String? = null
)
