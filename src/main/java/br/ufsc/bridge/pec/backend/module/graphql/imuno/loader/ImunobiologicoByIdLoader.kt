/*
 * Fetches the Imunobiologico entities whose ids are in the given set with one query and maps each
 * one by its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import org.springframework.stereotype.Component

@Component
class ImunobiologicoByIdLoader(private val dao: DAO) : Loader<Long, Imunobiologico> {

    override fun execute(keys: Set<Long>): Map<Long, Imunobiologico> {
        // Unlike the two loaders above, keys is non-null here; ids with no matching row produce no
        // entry.
        return dao.queryFactory()
            .selectFrom(QImunobiologico.imunobiologico)
            .where(QImunobiologico.imunobiologico.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
