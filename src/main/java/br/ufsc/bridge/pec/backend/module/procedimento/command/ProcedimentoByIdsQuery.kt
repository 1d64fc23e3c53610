/*
 * Loads the procedure entities whose ids are in the given set, in no set order; ids with no
 * procedure are simply absent.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import org.springframework.stereotype.Repository

@Repository
class ProcedimentoByIdsQuery(
    private val dao: DAO,
) {
    fun execute(ids: Set<Long>): List<Procedimento> =
        dao.queryFactory().selectFrom(QProcedimento.procedimento)
            .where(QProcedimento.procedimento.id.`in`(ids))
            .fetch()
}
