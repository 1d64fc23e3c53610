/*
 * Batch-loads village entities for the requested ids with one query and keys each by its id. Ids
 * without a row are absent from the resulting map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.Aldeia
import br.ufsc.bridge.pec.model.saudeindigena.q4.QAldeia.aldeia

import org.springframework.stereotype.Component

@Component
class AldeiaByIdLoader(private val dao: DAO) : Loader<Long, Aldeia> {
    override fun execute(keys: Set<Long>): Map<Long, Aldeia> =
        dao.queryFactory().selectFrom(aldeia).where(aldeia.id.`in`(keys)).fetch().associateBy { it.id }
}
