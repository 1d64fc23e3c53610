/*
 * Removes all accesses of a professional by collecting their ids in one query and deleting each
 * through AcessoExcluirByIdQuery, which also clears its profile links.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class RemoveAllAcessosByProfissional(
    private val dao: DAO,
    private val acessoExcluirByIdQuery: AcessoExcluirByIdQuery,
) {

    /**
     * Deletes every access of the professional, with their profile links.
     */
    fun execute(profissionalId: Long) {
        // All ids are fetched before any deletion; a failing deletion stops the loop before the
        // remaining ids.
        dao.queryFactory()
            .select(QAtorPapel.atorPapel.id)
            .from(QAtorPapel.atorPapel)
            .where(QAtorPapel.atorPapel.owner().id.eq(profissionalId))
            .fetch()
            .forEach { acessoExcluirByIdQuery.execute(it) }
    }
}
