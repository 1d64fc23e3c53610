package br.ufsc.bridge.pec.backend.module.graphql.usuario.model

/**
 * The logged user's password change: the current password (not asked when a change is forced) and
 * the new one.
 */
data class AlterarSenhaAtualInput(
    val senhaAtual: String? = null,
    val novaSenha: String? = null,
)
