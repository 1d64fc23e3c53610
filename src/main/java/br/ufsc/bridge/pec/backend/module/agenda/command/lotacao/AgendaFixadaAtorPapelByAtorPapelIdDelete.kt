/*
 * Deletes every pinned-agenda row of an ator papel in one bulk statement and returns the row
 * count, which is zero when it had none.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelByAtorPapelIdDelete(private val dao: DAO) {

    /**
     * Deletes every agenda that this access has fixed; gives how many.
     */
    fun execute(atorPapelId: Long): Long = dao.queryFactory()
        .delete(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel)
        .where(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel.atorPapel().id.eq(atorPapelId))
        .execute()
}
