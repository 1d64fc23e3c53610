/*
 * Removes one access in three steps: it loads the access, bulk-deletes its AtorPapelPerfil rows,
 * then removes the access itself.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import org.springframework.stereotype.Repository

@Repository
class AcessoExcluirByIdQuery(private val dao: DAO) {

    /**
     * Deletes the access with its profile links; ReferencedObjectException when other records still refer to it.
     * Gives the id removed.
     */
    fun execute(acessoId: Long): Long {
        // Loading first makes an unknown id fail before any row is deleted.
        val acesso = dao.safeFind(AtorPapel::class.java, acessoId)
        dao.queryFactory()
            .delete(QAtorPapelPerfil.atorPapelPerfil)
            .where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.eq(acessoId))
            .execute()
        // The profile links go first because they point at this access.
        dao.safeRemove(acesso)
        return acessoId
    }
}
