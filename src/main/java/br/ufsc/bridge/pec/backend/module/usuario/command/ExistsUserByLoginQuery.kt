/*
 * Tells whether any user has exactly the given login.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class ExistsUserByLoginQuery(
    private val dao: DAO
) {

    fun execute(login: String): Boolean {
        // selectOne with fetchFirst reads at most one constant row; a null result means no user
        // matched, so false is returned.
        val exists: Int? = dao
            .queryFactory()
            .selectOne()
            .from(QUsuario.usuario)
            .where(QUsuario.usuario.login.eq(login))
            .fetchFirst()
        return exists != null
    }
}
