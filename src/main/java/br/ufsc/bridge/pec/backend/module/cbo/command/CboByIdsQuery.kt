/*
 * Loads the CBOs whose ids are in the given set in one query; ids that match nothing are simply
 * absent.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Component

@Component
class CboByIdsQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<Cbo> = dao.queryFactory().selectFrom(cbo).where(cbo.id.`in`(ids)).fetch()
}
