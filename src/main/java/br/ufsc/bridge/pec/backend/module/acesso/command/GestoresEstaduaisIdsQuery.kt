/*
 * Lists the ids of all state manager accesses of one UF, with no filter on owner or active flag
 * and no fixed order.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QGestorEstadual

import org.springframework.stereotype.Repository

@Repository
class GestoresEstaduaisIdsQuery(private val dao: DAO) {

    /**
     * The state managers' (gestor estadual) accesses of the UF.
     */
    fun execute(ufId: Long): List<Long> =
        dao.queryFactory().select(QGestorEstadual.gestorEstadual.id)
            .from(QGestorEstadual.gestorEstadual)
            .where(QGestorEstadual.gestorEstadual.uf().id.eq(ufId))
            .fetch()
}
