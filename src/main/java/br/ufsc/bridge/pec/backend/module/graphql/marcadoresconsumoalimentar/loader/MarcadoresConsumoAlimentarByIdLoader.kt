/*
 * Fetches food consumption markers for a set of ids with one Querydsl query, then indexes the rows
 * by id to fit the loader contract.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader

import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QMarcadorConsumoAlimentar
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Loads food consumption markers by their ids
 */
@Component
class MarcadoresConsumoAlimentarByIdLoader(private val dao: DAO) :
    Loader<Long, MarcadorConsumoAlimentar> {

    override fun execute(keys: Set<Long>): Map<Long, MarcadorConsumoAlimentar> {
        val q = QMarcadorConsumoAlimentar.marcadorConsumoAlimentar

        val list = this.dao.queryFactory()
            .selectFrom(q)
            .where(q.id.`in`(keys))
            .fetch()

        // Ids with no matching row are simply absent from the map, so callers can get fewer
        // entries than keys.
        return list.associateBy { it.id }
    }

}
