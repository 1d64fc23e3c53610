/*
 * Service front for CID-10 lookups that hands a single id or a set of ids to Cid10ByIdQuery
 * unchanged.
 */
package br.ufsc.bridge.pec.backend.module.cid10.service

import br.ufsc.bridge.pec.backend.module.cid10.command.Cid10ByIdQuery
import br.ufsc.bridge.pec.model.cid10.Cid10

import org.springframework.stereotype.Service

@Service
class Cid10Service(
    private val cid10ByIdQuery: Cid10ByIdQuery,
) {
    fun getCid10ById(id: Long?): Cid10? = cid10ByIdQuery.execute(id)

    fun getCid10ByIds(ids: Set<Long>): List<Cid10> = cid10ByIdQuery.execute(ids)
}
