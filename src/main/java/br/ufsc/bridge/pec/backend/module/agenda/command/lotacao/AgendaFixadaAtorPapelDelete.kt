/*
 * Removes the pin of one agenda configuration for one ator papel with a bulk delete and returns
 * the number of rows removed. Both ids must match, so pins of other configurations remain.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel.agendaFixadaAtorPapel as qAgendaFixada

import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelDelete(private val dao: DAO) {

    /**
     * Unpins the agenda configuration for the access; gives how many pins were removed.
     */
    fun execute(atorPapelId: Long, configuracaoAgendaId: Long?): Long =
        dao.queryFactory().delete(qAgendaFixada)
            .where(qAgendaFixada.atorPapel().id.eq(atorPapelId))
            .where(qAgendaFixada.configuracaoAgenda().id.eq(configuracaoAgendaId))
            .execute()
}
