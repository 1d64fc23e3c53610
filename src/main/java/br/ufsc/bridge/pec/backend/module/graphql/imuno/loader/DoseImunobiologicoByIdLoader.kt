/*
 * Looks up DoseImunobiologico entities for a set of ids in one query through the DAO's query
 * factory and returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import org.springframework.stereotype.Component

@Component
class DoseImunobiologicoByIdLoader(
    val dao: DAO
) : Loader<Long, DoseImunobiologico> {

    override fun execute(keys: Set<Long>?): Map<Long, DoseImunobiologico> {
        // associateBy keys each fetched row by its own id, so an id that matches no row is left
        // out of the map rather than mapped to null.
        return dao.queryFactory()
            .selectFrom(QDoseImunobiologico.doseImunobiologico)
            .where(QDoseImunobiologico.doseImunobiologico.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
