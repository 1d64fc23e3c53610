package br.ufsc.bridge.pec.backend.module.graphql.usuario.model

/**
 * A provisional password set for another user.
 */
data class DefinirSenhaProvisoriaInput(
    val usuarioId: Long,
    val novaSenha: String? = null,
)
