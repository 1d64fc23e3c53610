/*
 * Loads CID-10 entries by id, singly or as a batch.
 */
package br.ufsc.bridge.pec.backend.module.cid10.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.cid10.q4.QCid10

import org.springframework.stereotype.Repository

@Repository
class Cid10ByIdQuery(
    private val dao: DAO,
) {
    /**
     * Null when no CID-10 has this id.
     */
    fun execute(id: Long?): Cid10? =
        id?.let { dao.queryFactory().selectFrom(QCid10.cid10).where(QCid10.cid10.id.eq(it)).fetchOne() }

    /**
     * An empty set returns at once with no query; ids with no entry are absent from the list,
     * which comes in no set order.
     */
    fun execute(ids: Set<Long>): List<Cid10> =
        if (ids.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(QCid10.cid10).where(QCid10.cid10.id.`in`(ids)).fetch()
}
