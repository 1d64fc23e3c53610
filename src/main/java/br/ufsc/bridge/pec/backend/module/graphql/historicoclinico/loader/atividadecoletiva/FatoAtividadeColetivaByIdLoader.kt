/*
 * Loads FatoAtividadeColetiva records for many ids with a single Querydsl select filtered by id IN
 * keys and returns them as a map from id to record; Spring injects the DAO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetiva.fatoAtividadeColetiva
import org.springframework.stereotype.Component

@Component
class FatoAtividadeColetivaByIdLoader(private val dao: DAO) : Loader<Long, FatoAtividadeColetiva> {

    override fun execute(keys: Set<Long>): Map<Long, FatoAtividadeColetiva> {
        val final =
            dao
                .queryFactory()
                .selectFrom(fatoAtividadeColetiva)
                .where(fatoAtividadeColetiva.id.`in`(keys))
                .fetch()
        // Ids without a row are omitted from the map.
        return final.associateBy { it.id }
    }
}
