/*
 * Loads the full Usuario entity whose login equals the given string, or null if none does.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.Usuario
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class UsuarioByLoginQuery(private val dao: DAO) {

    fun execute(login: String): Usuario? {
        // Querydsl fetchOne throws when more than one user has the same login.
        return dao.queryFactory()
                .selectFrom(QUsuario.usuario)
                .where(QUsuario.usuario.login.eq(login))
                .fetchOne()
    }
}
