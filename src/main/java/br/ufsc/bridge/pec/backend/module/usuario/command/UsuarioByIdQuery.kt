/*
 * Looks up one Usuario entity by id through the shared DAO's Querydsl query factory.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.usuario.Usuario
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class UsuarioByIdQuery(private val dao: DAO) {

    fun execute(usuarioId: Long): Usuario? {
        // Returns null when no row has this id; Querydsl fetchOne throws if several rows match.
        return dao.queryFactory()
                .selectFrom(QUsuario.usuario)
                .where(QUsuario.usuario.id.eq(usuarioId))
                .fetchOne()
    }
}
