/*
 * Turns a set of ids into a map of DimensaoTurno entities, reading all of them in one select
 * filtered by id IN keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTurno.dimensaoTurno
import org.springframework.stereotype.Component

@Component
class DimensaoTurnoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoTurno> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoTurno> {
        val final =
            dao
                .queryFactory()
                .selectFrom(dimensaoTurno)
                .where(dimensaoTurno.id.`in`(keys))
                .fetch()
        // Missing ids produce no entry, so callers see them as absent keys.
        return final.associateBy { it.id }
    }
}
