/*
 * Returns the SINAN country codigo linked to the given pais id, or null when no paisSinan row
 * points at that country; fetchOne throws if several rows match.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.q4.QPaisSinan.paisSinan
import org.springframework.stereotype.Repository

@Repository
class CodigoPaisSinanByPaisIdQuery(private val dao: DAO) {
    fun execute(paisId: Long): Int? {
        return dao.queryFactory()
            .select(paisSinan.codigo)
            .from(paisSinan)
            .where(paisSinan.pais().id.eq(paisId))
            .fetchOne()
    }
}
