/*
 * Reads the teleinterconsulta term acceptance flag of a user by id.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class UsuarioAceitouTermoTeleinterconsultaByIdQuery(
    private val dao: DAO
) {
    fun execute(id: Long): Boolean {
        // fetchOne gives null both when no user has the id and when the flag is null; either case
        // throws EntityNotFoundException, so a Boolean is always returned.
        return dao.queryFactory()
            .query()
            .select(QUsuario.usuario.aceitouTermoTeleinterconsulta)
            .from(QUsuario.usuario)
            .where(QUsuario.usuario.id.eq(id))
            .fetchOne() ?: throw EntityNotFoundException("Usuário inexistente")
    }
}
