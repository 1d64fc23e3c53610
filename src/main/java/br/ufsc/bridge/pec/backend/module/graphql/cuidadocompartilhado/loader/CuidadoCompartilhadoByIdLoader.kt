/*
 * Loads CuidadoCompartilhado entities for a set of ids with one query and returns them keyed by
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoByIdLoader(
    private val dao: DAO,
) : Loader<Long, CuidadoCompartilhado> {
    /**
     * Ids with no matching row are absent from the returned map, since associateBy keys each
     * fetched entity by its own id.
     */
    override fun execute(keys: Set<Long>): Map<Long, CuidadoCompartilhado> = dao.queryFactory()
        .selectFrom(QCuidadoCompartilhado.cuidadoCompartilhado)
        .where(QCuidadoCompartilhado.cuidadoCompartilhado.id.`in`(keys))
        .fetch()
        .associateBy { it.id }
}
