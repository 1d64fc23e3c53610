/*
 * Maps a Usuario id to the id of its linked Profissional, starting from Usuario and inner-joining
 * Profissional through the profissional's usuario association.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Component

@Component
class ProfissionalIdByUsuarioIdQuery(private val dao: DAO) {
    /**
     * The inner join drops usuarios without a profissional, so fetchOne returns null both for an
     * unknown usuario id and for a usuario with no profissional.
     */
    fun execute(usuarioId: Long): Long? = dao.queryFactory().select(QProfissional.profissional.id)
            .from(QUsuario.usuario)
            .innerJoin(QProfissional.profissional).on(QUsuario.usuario.id.eq(QProfissional.profissional.usuario().id))
            .where(QUsuario.usuario.id.eq(usuarioId))
            .fetchOne()
}
