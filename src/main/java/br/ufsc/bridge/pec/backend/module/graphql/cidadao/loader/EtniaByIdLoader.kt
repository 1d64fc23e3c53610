/*
 * Batch-loads ethnicity entities for the requested ids with one query and keys them by id. Unknown
 * ids are missing from the map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.common.q4.QEtnia.etnia

import org.springframework.stereotype.Component

@Component
class EtniaByIdLoader(private val dao: DAO) : Loader<Long, Etnia> {
    override fun execute(keys: Set<Long>): Map<Long, Etnia> =
        dao.queryFactory().selectFrom(etnia).where(etnia.id.`in`(keys)).fetch().associateBy { it.id }
}
