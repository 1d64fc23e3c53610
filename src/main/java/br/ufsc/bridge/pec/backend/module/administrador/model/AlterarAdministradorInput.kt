/*
 * Input for changing an administrator, holding an optional new password.
 */
package br.ufsc.bridge.pec.backend.module.administrador.model

data class AlterarAdministradorInput(
    val novaSenha: String? = null
)
