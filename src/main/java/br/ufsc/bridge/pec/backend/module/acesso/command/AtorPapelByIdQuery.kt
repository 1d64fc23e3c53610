/*
 * Fetches a single AtorPapel by id through a QueryDSL query built from the shared DAO. It returns
 * null when no row matches.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AtorPapelByIdQuery(
        private val dao: DAO
) {
    fun execute(atorPapelId: Long?): AtorPapel? = dao.queryFactory()
            .selectFrom(QAtorPapel.atorPapel)
            .where(QAtorPapel.atorPapel.id.eq(atorPapelId))
            .fetchOne()
}
