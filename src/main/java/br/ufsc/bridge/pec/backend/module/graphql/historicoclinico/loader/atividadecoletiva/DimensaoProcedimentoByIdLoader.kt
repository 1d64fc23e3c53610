/*
 * Fetches every DimensaoProcedimento whose id is among the requested keys in a single query and
 * hands back a map from id to entity, as the Loader signature requires.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento.dimensaoProcedimento
import org.springframework.stereotype.Component

@Component
class DimensaoProcedimentoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoProcedimento> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoProcedimento> {
        // One IN query serves the whole key set rather than one query per id.
        val final =
            dao
                .queryFactory()
                .selectFrom(dimensaoProcedimento)
                .where(dimensaoProcedimento.id.`in`(keys))
                .fetch()
        return final.associateBy { it.id }
    }
}
