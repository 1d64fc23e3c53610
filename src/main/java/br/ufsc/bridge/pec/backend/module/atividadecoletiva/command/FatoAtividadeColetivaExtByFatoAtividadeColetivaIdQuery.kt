/*
 * Loads, in one query, every health-action detail row whose collective-activity fact id is in the
 * given set. The caller can then group the returned rows by fact.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaExt
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetivaExt
import org.springframework.stereotype.Repository

/**
 * The health-action details (atividades em saúde) of the given activities.
 */
@Repository
class FatoAtividadeColetivaExtByFatoAtividadeColetivaIdQuery(private val dao: DAO) {

    /**
     * A single IN filter replaces one query per fact, and the rows come back in no particular
     * order.
     */
    fun execute(fatoAtividadeColetivaIds: Set<Long>): List<FatoAtividadeColetivaExt> =
        dao.queryFactory()
            .selectFrom(QFatoAtividadeColetivaExt.fatoAtividadeColetivaExt)
            .where(QFatoAtividadeColetivaExt.fatoAtividadeColetivaExt.fatoAtividadeColetiva().id.`in`(fatoAtividadeColetivaIds))
            .fetch()
}
