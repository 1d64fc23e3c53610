/*
 * Deletes every password reset token of a user and returns how many rows were removed, which is
 * zero when the user had none.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.q4.QTokenRedefinicaoSenha
import org.springframework.stereotype.Component

@Component
class TokenRedefinicaoSenhaDelete(
    private val dao: DAO
) {
    fun execute(usuarioId: Long): Long {
        return dao.queryFactory()
            .delete(QTokenRedefinicaoSenha.tokenRedefinicaoSenha)
            .where(QTokenRedefinicaoSenha.tokenRedefinicaoSenha.usuario().id.eq(usuarioId))
            .execute()
    }
}
