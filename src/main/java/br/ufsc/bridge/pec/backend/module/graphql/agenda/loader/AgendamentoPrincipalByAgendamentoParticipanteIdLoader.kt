/*
 * Batch-loads the principal Agendado of shared appointments, keyed by participant ids and by
 * principal ids alike, so a key from either side resolves to the same principal. execute runs
 * query once and indexes the rows it gets back twice.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import org.springframework.stereotype.Component

@Component
class AgendamentoPrincipalByAgendamentoParticipanteIdLoader(private val dao: DAO) : Loader<Long, Agendado> {

    override fun execute(keys: Set<Long>): Map<Long, Agendado> {
        val query = query(keys)

        // Both the participant's id and the principal's own id map to the principal appointment
        val agendamentoByAgedamentoParticipanteId = query.associateBy(
            { it[QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id]!! },
            { it[QAgendado.agendado]!! },
        )
        val agendamentoByPrincipalId = query.associateBy(
            { it[QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id]!! },
            { it[QAgendado.agendado]!! },
        )
        // Plus lets agendamentoByPrincipalId win on a shared key, and the result may hold ids that
        // were not requested: keys {20}, with 20 a participant of 10, give {20: A10, 10: A10}.
        return agendamentoByAgedamentoParticipanteId + agendamentoByPrincipalId
    }

    /**
     * Joining on the principal id makes each row's Agendado the principal. The or-filter returns
     * rows where a key is either the participant or the principal.
     */
    fun query(keys: Set<Long>) = dao.queryFactory().select(
        QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id, QAgendado.agendado,
        QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id, QAgendado.agendado
    ).from(QAgendado.agendado)
        .join(QAgendamentoCompartilhado.agendamentoCompartilhado)
        .on(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.eq(QAgendado.agendado.id))
        .where(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id.`in`(keys)
            .or(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.`in`(keys)))
        .fetch()

}
