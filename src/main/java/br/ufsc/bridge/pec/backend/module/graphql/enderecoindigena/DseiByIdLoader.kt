/*
 * Loads the DSEIs for a batch of ids with one IN query and keys each by its id; an id with no DSEI
 * gets no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.Dsei
import br.ufsc.bridge.pec.model.saudeindigena.q4.QDsei.dsei

import org.springframework.stereotype.Component

@Component
class DseiByIdLoader(private val dao: DAO) : Loader<Long, Dsei> {
    override fun execute(keys: Set<Long>): Map<Long, Dsei> =
        dao.queryFactory().selectFrom(dsei).where(dsei.id.`in`(keys)).fetch().associateBy { it.id }
}
