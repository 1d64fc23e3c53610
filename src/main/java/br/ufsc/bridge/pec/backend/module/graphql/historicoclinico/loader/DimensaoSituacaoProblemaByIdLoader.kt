/*
 * Batch-loads DimensaoSituacaoProblema rows for the clinical history. A whole set of ids is
 * answered with one query instead of one per resolved field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoSituacaoProblema
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoSituacaoProblema
import org.springframework.stereotype.Component

@Component
class DimensaoSituacaoProblemaByIdLoader(private val dao: DAO) : Loader<Long, DimensaoSituacaoProblema> {

    /**
     * An id with no matching row is left out of the map rather than mapped to null. Each entry is
     * keyed by the id read back from its row.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoSituacaoProblema> =
        dao.queryFactory()
            .selectFrom(QDimensaoSituacaoProblema.dimensaoSituacaoProblema)
            .where(QDimensaoSituacaoProblema.dimensaoSituacaoProblema.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
