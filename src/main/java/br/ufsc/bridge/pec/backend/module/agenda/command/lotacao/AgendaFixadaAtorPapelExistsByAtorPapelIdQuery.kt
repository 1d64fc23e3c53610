package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel.agendaFixadaAtorPapel as qAgendaFixada

import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelExistsByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * True when the access has pinned any agenda.
     */
    fun execute(atorPapelId: Long): Boolean =
        dao.queryFactory().selectOne()
            .from(qAgendaFixada)
            .where(qAgendaFixada.atorPapel().id.eq(atorPapelId))
            .fetchFirst() != null
}
