/*
 * Creates and persists a password reset token for a user id and returns the same entity instance
 * that was persisted.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.TokenRedefinicaoSenha
import br.ufsc.bridge.pec.model.usuario.Usuario
import org.springframework.stereotype.Component

@Component
class TokenRedefinicaoSenhaSave(
    private val dao: DAO
) {
    fun execute(usuarioId: Long, token: String): TokenRedefinicaoSenha {
        val tokenRedefinicaoSenha = TokenRedefinicaoSenha().apply {
            // The user is set from dao.getReference with the id rather than from a query result.
            this.usuario = dao.getReference(Usuario::class.java, usuarioId)
            this.token = token
        }
        dao.persist(tokenRedefinicaoSenha)
        return tokenRedefinicaoSenha
    }
}
