/*
 * Reads a professional's e-mail by joining the ator papel's ownerId to the professional's id. The
 * result is also null when the ator papel is missing or its owner is no professional.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Repository

@Repository
class EmailProfissionalByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * The e-mail of the professional who owns the ator papel (a lotação); null when he has none.
     */
    fun execute(atorPapelId: Long): String? =
        dao.queryFactory()
            .select(QProfissional.profissional.email)
            .from(QProfissional.profissional)
            .join(QAtorPapel.atorPapel).on(QProfissional.profissional.id.eq(QAtorPapel.atorPapel.ownerId))
            .where(QAtorPapel.atorPapel.id.eq(atorPapelId))
            .fetchFirst()
}
