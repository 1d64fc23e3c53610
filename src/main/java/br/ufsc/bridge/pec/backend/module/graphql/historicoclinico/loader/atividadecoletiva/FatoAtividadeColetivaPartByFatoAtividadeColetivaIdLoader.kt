/*
 * Loads the participant facts for a batch of collective activity ids in one query and groups them
 * by the activity id each row points to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetivaParticipante
import org.springframework.stereotype.Component

@Component
class FatoAtividadeColetivaPartByFatoAtividadeColetivaIdLoader(
    private val dao: DAO,
) : Loader<Long, List<FatoAtividadeColetivaParticipante>> {
    override fun execute(keys: Set<Long>): Map<Long, List<FatoAtividadeColetivaParticipante>> {
        val q = QFatoAtividadeColetivaParticipante.fatoAtividadeColetivaParticipante
        // Activity ids that have no participants are left out of the result map, not mapped to an
        // empty list.
        return dao.queryFactory().selectFrom(q)
            .where(q.fatoAtividadeColetiva().id.`in`(keys))
            .fetch()
            .groupBy { it.fatoAtividadeColetiva.id }
    }
}
