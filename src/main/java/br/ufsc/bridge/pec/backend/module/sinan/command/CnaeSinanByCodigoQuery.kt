/*
 * Looks up the single CnaeSinan whose codigo equals the given string and returns null when no row
 * matches.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.CnaeSinan
import br.ufsc.bridge.pec.model.sinan.q4.QCnaeSinan.cnaeSinan
import org.springframework.stereotype.Repository

@Repository
class CnaeSinanByCodigoQuery(private val dao: DAO) {
    fun execute(codigo: String): CnaeSinan? {
        // fetchOne throws if more than one row shares the code.
        return dao.queryFactory().selectFrom(cnaeSinan).where(cnaeSinan.codigo.eq(codigo)).fetchOne()
    }
}
