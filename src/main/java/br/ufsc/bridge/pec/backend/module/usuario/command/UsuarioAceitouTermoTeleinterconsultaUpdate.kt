/*
 * Sets the teleinterconsulta term acceptance flag of one user with a bulk update and returns the
 * updated row count, which is 0 when the id matches no user.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class UsuarioAceitouTermoTeleinterconsultaUpdate(
    private val dao: DAO
) {
    fun execute(id: Long, termoAceito: Boolean): Long {
        return dao.queryFactory()
            .update(QUsuario.usuario)
            .set(QUsuario.usuario.aceitouTermoTeleinterconsulta, termoAceito)
            .where(QUsuario.usuario.id.eq(id))
            .execute()
    }
}
