package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel.agendaFixadaAtorPapel as qAgendaFixada

import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelByAtorPapelIdDelete(private val dao: DAO) {

    /**
     * Unpins every agenda that the access had pinned.
     */
    fun execute(atorPapelId: Long): Long =
        dao.queryFactory().delete(qAgendaFixada)
            .where(qAgendaFixada.atorPapel().id.eq(atorPapelId))
            .execute()
}
