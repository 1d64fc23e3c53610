/*
 * Immutable user record where id, cpf and nome are required, while email, senha and the send
 * Instant may be null.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model

import java.time.Instant

data class UsuarioSolicitarRecuperacaoSenhaDto(
    val usuarioId: Long,
    val cpf: String,
    val nome: String,
    val email: String?,
    val senha: String?,
    val dataEnvioEmailRecuperarSenha: Instant?
)
