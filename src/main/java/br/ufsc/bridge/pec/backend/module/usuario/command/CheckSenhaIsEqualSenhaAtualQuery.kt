/*
 * Checks whether a plain password matches the stored password of a user, which is read through
 * UsuarioPasswordQuery.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.backend.security.password.PasswordStorage
import org.springframework.stereotype.Component

@Component
class CheckSenhaIsEqualSenhaAtualQuery(
    private val passwordQuery: UsuarioPasswordQuery
) {
    fun execute(senha: String, usuarioId: Long): Boolean {
        val dto = passwordQuery.execute(usuarioId)
        // A null or blank stored password yields false without calling verifyPassword.
        return if (dto.password.isNullOrBlank()) {
            false
        } else {
            PasswordStorage.verifyPassword(senha, dto.password)
        }
    }
}
