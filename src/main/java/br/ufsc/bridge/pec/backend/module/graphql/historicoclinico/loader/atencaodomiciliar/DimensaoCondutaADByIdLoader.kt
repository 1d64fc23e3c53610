/*
 * Batch-loads the DimensaoCondutaAD rows whose id is in the requested set with a single IN query
 * and keys them by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.DimensaoCondutaAD
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.q4.QDimensaoCondutaAD
import org.springframework.stereotype.Component

@Component
class DimensaoCondutaADByIdLoader(private val dao: DAO) :
    Loader<Long, DimensaoCondutaAD?> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoCondutaAD?> {
        // Ids with no matching row are absent from the map rather than mapped to null, even though
        // the value type is nullable.
        return dao.queryFactory()
            .selectFrom(QDimensaoCondutaAD.dimensaoCondutaAD)
            .where(QDimensaoCondutaAD.dimensaoCondutaAD.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
