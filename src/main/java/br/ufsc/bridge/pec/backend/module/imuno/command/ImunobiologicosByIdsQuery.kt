/*
 * Loads immunobiological entities by id in a single query.
 */
package br.ufsc.bridge.pec.backend.module.imuno.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import org.springframework.stereotype.Repository

@Repository
class ImunobiologicosByIdsQuery(private val dao: DAO) {
    fun execute(imunobiologicosIds: List<Long>): List<Imunobiologico> {
        val q = QImunobiologico.imunobiologico

        // Ids with no matching row are simply absent from the result. Rows come back in database
        // order, not in the order of the input list.
        return dao.queryFactory().selectFrom(q)
            .where(q.id.`in`(imunobiologicosIds))
            .fetch()
    }
}
