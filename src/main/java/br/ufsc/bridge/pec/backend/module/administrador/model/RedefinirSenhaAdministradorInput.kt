/*
 * Input for resetting an administrator's password, carrying the required new value.
 */
package br.ufsc.bridge.pec.backend.module.administrador.model

data class RedefinirSenhaAdministradorInput(val novaSenha: String)
