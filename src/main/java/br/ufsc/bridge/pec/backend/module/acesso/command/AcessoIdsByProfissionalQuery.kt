/*
 * Lists only the ids of a professional's accesses, matching on the owner, without loading the
 * entities.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

/**
 * There is no orderBy, so ids come in the database's order; an unknown professional gives an empty
 * list.
 */
@Repository
class AcessoIdsByProfissionalQuery(private val dao: DAO) {

    /**
     * The ids of every access (active or not) of the professional.
     */
    fun execute(profissionalId: Long): List<Long> = dao.queryFactory()
        .select(QAtorPapel.atorPapel.id)
        .from(QAtorPapel.atorPapel)
        .where(QAtorPapel.atorPapel.owner().id.eq(profissionalId))
        .fetch()
}
