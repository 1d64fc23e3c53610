/*
 * Loads, in one query, every meeting detail row whose collective-activity fact id is in the given
 * set. The caller can then group the returned rows by fact.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaInt
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetivaInt
import org.springframework.stereotype.Repository

/**
 * The meeting details (reuniões) of the given activities.
 */
@Repository
class FatoAtividadeColetivaIntByFatoAtividadeColetivaIdQuery(private val dao: DAO) {

    /**
     * The rows come back in no particular order, since the query sets no ordering.
     */
    fun execute(fatoAtividadeColetivaIds: Set<Long>): List<FatoAtividadeColetivaInt> =
        dao.queryFactory()
            .selectFrom(QFatoAtividadeColetivaInt.fatoAtividadeColetivaInt)
            .where(QFatoAtividadeColetivaInt.fatoAtividadeColetivaInt.fatoAtividadeColetiva().id.`in`(fatoAtividadeColetivaIds))
            .fetch()
}
