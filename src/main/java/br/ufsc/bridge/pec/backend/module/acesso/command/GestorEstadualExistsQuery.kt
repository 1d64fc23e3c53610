/*
 * Answers whether a state manager access for the same professional and UF already exists.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QGestorEstadual
import org.springframework.stereotype.Repository

@Repository
class GestorEstadualExistsQuery(private val dao: DAO) {

    /**
     * True when the professional already has another state manager access (not the one with id) for this UF.
     */
    fun execute(id: Long?, profissionalId: Long, ufId: Long): Boolean {
        val query = dao.queryFactory()
            .selectFrom(QGestorEstadual.gestorEstadual)
            .where(QGestorEstadual.gestorEstadual.owner().id.eq(profissionalId))
            .where(QGestorEstadual.gestorEstadual.uf().id.eq(ufId))
        // A null id, as for a new access, adds no exclusion, so any match counts; an edited access
        // is excluded so it does not clash with itself.
        id?.let { query.where(QGestorEstadual.gestorEstadual.id.ne(it)) }
        // Active and inactive accesses both count; fetchFirst needs only one row.
        return query.fetchFirst() != null
    }
}
