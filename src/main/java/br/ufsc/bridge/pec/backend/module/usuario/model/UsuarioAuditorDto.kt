/*
 * Immutable value pairing a profissionalId with its cpf and a bloqueado flag.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model

data class UsuarioAuditorDto(
    val profissionalId: Long,
    val cpf: String,
    val bloqueado: Boolean
)
