/*
 * Tells whether the given login belongs to a user whose Profissional has a non-null email.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class ExistsEmailUserByLoginQuery(
    private val dao: DAO
) {

    fun execute(login: String): Boolean {
        // The inner join drops users without a Profissional, and fetchFirst reads at most one row
        // and gives null when nothing matches, so existence is a null check.
        val exists: Int? = dao
            .queryFactory()
            .selectOne()
            .from(QProfissional.profissional)
            .innerJoin(QUsuario.usuario)
            .on(QProfissional.profissional.usuario().id.eq(QUsuario.usuario.id))
            .where(QUsuario.usuario.login.eq(login).and(QProfissional.profissional.email.isNotNull()))
            .fetchFirst()
        return exists != null
    }
}
