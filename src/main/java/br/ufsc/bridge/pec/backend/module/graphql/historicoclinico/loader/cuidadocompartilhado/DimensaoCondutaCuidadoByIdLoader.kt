/*
 * Resolves the DimensaoCondutaCuidado rows of shared care history entries for a whole batch of ids
 * in one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.cuidadocompartilhado

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoCondutaCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QDimensaoCondutaCuidado
import org.springframework.stereotype.Component

@Component
class DimensaoCondutaCuidadoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCondutaCuidado> {

    /**
     * Only ids present in the table appear as keys. associateBy uses the id read from each row,
     * never the requested value.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCondutaCuidado> =
        dao.queryFactory()
            .selectFrom(QDimensaoCondutaCuidado.dimensaoCondutaCuidado)
            .where(QDimensaoCondutaCuidado.dimensaoCondutaCuidado.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
