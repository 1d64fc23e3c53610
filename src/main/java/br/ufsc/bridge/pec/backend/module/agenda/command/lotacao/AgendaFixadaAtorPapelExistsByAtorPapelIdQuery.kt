/*
 * Tells whether an ator papel has any pinned agenda, using a select-one query. fetchFirst stops at
 * the first match and gives null, hence false, when none exists.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelExistsByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * True when this access has fixed at least one agenda.
     */
    fun execute(atorPapelId: Long): Boolean = dao.queryFactory()
        .selectOne()
        .from(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel)
        .where(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel.atorPapel().id.eq(atorPapelId))
        .fetchFirst() != null
}
