/*
 * Loads one Agendado row by id and projects only its id and synchronization situation into an
 * AgendamentoUpdateEvent. If no row matches, it throws instead of returning null.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.backend.module.agendaonline.model.AgendamentoUpdateEvent
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import org.springframework.stereotype.Repository

@Repository
class AgendamentoUpdateEventByAgendadoIdQuery(private val dao: DAO) {

    fun execute(agendadoId: Long): AgendamentoUpdateEvent {
        val factory = dao.queryFactory()
        // Each bind pairs a QAgendado column with an event property, so the select yields
        // AgendamentoUpdateEvent values directly rather than entities.
        val builder = SelectBuilder(AgendamentoUpdateEvent::class).apply {
            bind(QAgendado.agendado.id, AgendamentoUpdateEvent::agendadoId)
            bind(QAgendado.agendado.situacaoSincronizacao, AgendamentoUpdateEvent::situacaoSincronizacao)
        }

        val query = factory
            .select(builder.build())
            .from(QAgendado.agendado)
            .where(QAgendado.agendado.id.eq(agendadoId))

        // The filter is on the id, so at most one row can match. An unknown id ends here as
        // EntityNotFoundException.
        return query.fetchOne() ?: throw EntityNotFoundException("Agendado inexistente.")
    }

}
