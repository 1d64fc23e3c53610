/*
 * Batch-loads CID-11 entities with one query filtered by the requested ids and keys each by its
 * id. Ids without a row are absent from the map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid11.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid11.Cid11
import br.ufsc.bridge.pec.model.cid11.q4.QCid11

import org.springframework.stereotype.Component

@Component
class Cid11ByIdLoader(
    private val dao: DAO,
) : Loader<Long, Cid11> {

    override fun execute(keys: Set<Long>): Map<Long, Cid11> =
        dao.queryFactory().selectFrom(QCid11.cid11).where(QCid11.cid11.id.`in`(keys)).fetch().associateBy { it.id }
}
