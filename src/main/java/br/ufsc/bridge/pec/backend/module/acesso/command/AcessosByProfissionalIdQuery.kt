/*
 * Loads the full access entities owned by one professional in a single query.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AcessosByProfissionalIdQuery(private val dao: DAO) {

    /**
     * Every access (active or not) owned by the professional, oldest first.
     */
    fun execute(profissionalId: Long): List<AtorPapel> {
        // Ascending id gives the oldest-first order; a professional with no access gives an empty
        // list.
        return dao.queryFactory()
            .selectFrom(QAtorPapel.atorPapel)
            .where(QAtorPapel.atorPapel.owner().id.eq(profissionalId))
            .orderBy(QAtorPapel.atorPapel.id.asc())
            .fetch()
    }
}
