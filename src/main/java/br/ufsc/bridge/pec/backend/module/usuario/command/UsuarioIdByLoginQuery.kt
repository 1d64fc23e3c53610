/*
 * Fetches only the id column of the Usuario with a matching login, not the whole entity.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class UsuarioIdByLoginQuery(private val dao: DAO) {

    fun execute(login: String): Long? {
        // Null means no user has this login; a duplicate login makes fetchOne throw.
        return dao.queryFactory()
                .select(QUsuario.usuario.id)
                .from(QUsuario.usuario)
                .where(QUsuario.usuario.login.eq(login))
                .fetchOne()
    }
}
