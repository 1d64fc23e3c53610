/*
 * Batch-loads, for each principal shared-appointment id, the participant Agendado linked to it
 * through QAgendamentoCompartilhado. It does this in one query that joins the participant side to
 * Agendado and filters on the principal id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import org.springframework.stereotype.Component

@Component
class AgendamentoParticipanteByAgendamentoPrincipalIdLoader(private final val dao: DAO) :
    Loader<Long, Agendado> {

    override fun execute(keys: Set<Long>): Map<Long, Agendado> {
        // associateBy keeps only the last row per principal id, so a principal with several
        // participants yields just one of them. Ids with no shared row are absent from the map.
        return dao.queryFactory().select(
            QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id, QAgendado.agendado
        ).from(QAgendado.agendado)
            .join(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .on(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id.eq(QAgendado.agendado.id))
            .where(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.`in`(keys))
            .fetch()
            .associateBy({it[QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id]!!},
                {it[QAgendado.agendado]!!})
    }


}
