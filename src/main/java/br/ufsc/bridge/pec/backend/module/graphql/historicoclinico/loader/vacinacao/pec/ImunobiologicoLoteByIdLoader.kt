/*
 * Resolves ImunobiologicoLote entities for a set of ids with one Querydsl select whose where
 * clause is id in keys, then maps each fetched lot to its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoLote.imunobiologicoLote
import org.springframework.stereotype.Component

@Component
class ImunobiologicoLoteByIdLoader(
    private val dao: DAO
) : Loader<Long, ImunobiologicoLote> {
    /**
     * The result covers only the ids found in the database; a missing id yields no entry, and a
     * repeated id keeps its last fetched row.
     */
    override fun execute(keys: Set<Long>): Map<Long, ImunobiologicoLote> =
        dao.queryFactory()
            .selectFrom(imunobiologicoLote)
            .where(imunobiologicoLote.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
