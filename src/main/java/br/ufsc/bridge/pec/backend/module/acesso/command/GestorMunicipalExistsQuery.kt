/*
 * Answers whether a municipal manager access for the same professional and município already
 * exists.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QGestorMunicipal
import org.springframework.stereotype.Repository

@Repository
class GestorMunicipalExistsQuery(private val dao: DAO) {

    /**
     * True when the professional already has another municipal manager access (not the one with id) for this
     * município.
     */
    fun execute(id: Long?, profissionalId: Long, municipioId: Long): Boolean {
        val query = dao.queryFactory()
            .selectFrom(QGestorMunicipal.gestorMunicipal)
            .where(QGestorMunicipal.gestorMunicipal.owner().id.eq(profissionalId))
            .where(QGestorMunicipal.gestorMunicipal.localidade().id.eq(municipioId))
        // A null id, as for a new access, adds no exclusion, so any match counts; an edited access
        // is excluded so it does not clash with itself.
        id?.let { query.where(QGestorMunicipal.gestorMunicipal.id.ne(it)) }
        // Active and inactive accesses both count; fetchFirst needs only one row.
        return query.fetchFirst() != null
    }
}
