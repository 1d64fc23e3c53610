/*
 * Batch-loads, for a set of videochamada ids, the Agendado that each call's
 * AgendamentoCompartilhado names as its agendamentoPrincipal, returning a map from videochamada id
 * to that Agendado.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import org.springframework.stereotype.Component

@Component
class AgendadoPrincipalByVideochamadaIdLoader(
    private val dao: DAO,
) : Loader<Long, Agendado> {

    override fun execute(keys: Set<Long>): Map<Long, Agendado> {
        val queryFactory = dao.queryFactory()

        // Joins on the principal's id and keeps only rows whose videochamada id is in keys, so
        // that id is non-null for the !! below; ids with no match are absent from the map, and
        // associateBy keeps the last row when ids repeat.
        return queryFactory.select(
            QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada().id,
            QAgendado.agendado
        )
            .from(QAgendado.agendado)
            .join(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .on(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.eq(QAgendado.agendado.id))
            .where(QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada().id.`in`(keys))
            .fetch()
            .associateBy(
                { it.get(QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada().id)!! },
                { it.get(QAgendado.agendado) }
            )
    }
}
