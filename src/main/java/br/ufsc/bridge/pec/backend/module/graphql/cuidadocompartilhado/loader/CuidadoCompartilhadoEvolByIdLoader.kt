/*
 * Fetches CuidadoCompartilhadoEvol entities for a whole set of ids with a single IN query and maps
 * each one to its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoEvolByIdLoader(
    private val dao: DAO,
) : Loader<Long, CuidadoCompartilhadoEvol> {
    /**
     * The map holds only ids found in the table, so callers must handle a missing key rather than
     * expect one entry per requested id.
     */
    override fun execute(keys: Set<Long>): Map<Long, CuidadoCompartilhadoEvol> = dao.queryFactory()
        .selectFrom(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol)
        .where(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.id.`in`(keys))
        .fetch()
        .associateBy { it.id }
}
