/*
 * Looks up the password reset token of the user whose Profissional has the given CPF, returning
 * null when no token is found.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QTokenRedefinicaoSenha
import org.springframework.stereotype.Component

@Component
class TokenRedefinicaoSenhaByCpfQuery(
    private val dao: DAO
) {
    fun execute(cpf: String): String? {
        // Token and Profissional are matched through the shared user id; fetchOne throws when more
        // than one token row matches the CPF, so the query relies on one token per user.
        return dao.queryFactory()
            .select(QTokenRedefinicaoSenha.tokenRedefinicaoSenha.token)
            .from(QTokenRedefinicaoSenha.tokenRedefinicaoSenha)
            .leftJoin(QProfissional.profissional)
            .on(QTokenRedefinicaoSenha.tokenRedefinicaoSenha.usuario().id.eq(QProfissional.profissional.usuario().id))
            .where(QProfissional.profissional.cpf.eq(cpf))
            .fetchOne()
    }
}
