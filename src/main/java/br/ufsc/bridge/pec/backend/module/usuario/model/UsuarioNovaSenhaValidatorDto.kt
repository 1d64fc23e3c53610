/*
 * Immutable user data in which every field except cpf is nullable, so only cpf must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model

import java.time.LocalDate

data class UsuarioNovaSenhaValidatorDto(
    val usuarioId: Long?,
    val nome: String?,
    val cpf: String,
    val cns: String?,
    val dataNascimento: LocalDate?
)
