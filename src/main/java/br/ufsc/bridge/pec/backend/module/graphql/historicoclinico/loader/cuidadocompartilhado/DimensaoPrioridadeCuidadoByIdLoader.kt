/*
 * Resolves the DimensaoPrioridadeCuidado rows of shared care history entries by id, batching every
 * requested id into one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.cuidadocompartilhado

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QDimensaoPrioridadeCuidado
import org.springframework.stereotype.Component

@Component
class DimensaoPrioridadeCuidadoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoPrioridadeCuidado> {

    /**
     * The returned map can be smaller than keys. Ids without a row get no entry, and nothing is
     * mapped to null.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoPrioridadeCuidado> =
        dao.queryFactory()
            .selectFrom(QDimensaoPrioridadeCuidado.dimensaoPrioridadeCuidado)
            .where(QDimensaoPrioridadeCuidado.dimensaoPrioridadeCuidado.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
