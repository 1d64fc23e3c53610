/*
 * Fetches the Cid10 rows whose codes are in the given set, using one query with an IN clause.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import org.springframework.stereotype.Component

@Component
class Cid10ByCodigos(
    val dao: DAO,
) {

    /**
     * Returns a plain list rather than a map, so codes with no match simply produce no element.
     */
    fun execute(codigos: Set<String>): List<Cid10> =
        dao.queryFactory().selectFrom(QCid10.cid10)
            .where(
                QCid10.cid10.codigoCid10.`in`(codigos),
            )
            .fetch()
}
