/*
 * Fetches the polos base whose ids are among the batch's keys in a single IN query and maps each
 * by its own id; a key with no row is absent from the result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.PoloBase
import br.ufsc.bridge.pec.model.saudeindigena.q4.QPoloBase.poloBase

import org.springframework.stereotype.Component

@Component
class PoloBaseByIdLoader(private val dao: DAO) : Loader<Long, PoloBase> {
    override fun execute(keys: Set<Long>): Map<Long, PoloBase> =
        dao.queryFactory().selectFrom(poloBase).where(poloBase.id.`in`(keys)).fetch().associateBy { it.id }
}
