/*
 * Batch-loads CID-10 records for a set of ids with one service call and keys each record by its
 * id. Ids with no record get no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10.loader

import br.ufsc.bridge.pec.backend.module.cid10.service.Cid10Service
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.cid10.Cid10

import org.springframework.stereotype.Component

@Component
class Cid10ByIdLoader(
    private val service: Cid10Service,
) : Loader<Long, Cid10> {

    override fun execute(keys: Set<Long>): Map<Long, Cid10> = service.getCid10ByIds(keys).associateBy { it.id }
}
