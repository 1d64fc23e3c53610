/*
 * Fetches in one query every CIAP whose cid10Encaminhamento id is among the keys, sorted by
 * codigoCiap, then groups them by that CID-10 id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.ciap.q4.QCiap

import java.util.function.Supplier

import org.springframework.stereotype.Component

/**
 * The CIAP items related to each CID-10: those that refer to it (their referral CID-10), by code.
 */
@Component
class CiapByCid10Loader(
    private val dao: DAO,
) : Loader<Long, List<Ciap>> {

    /**
     * groupBy keeps the fetch order, so each list stays sorted by codigoCiap.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<Ciap>> =
        dao.queryFactory().selectFrom(QCiap.ciap)
            .where(QCiap.ciap.cid10Encaminhamento().id.`in`(keys))
            .orderBy(QCiap.ciap.codigoCiap.asc())
            .fetch()
            .groupBy { it.cid10Encaminhamento.id }

    /**
     * A CID-10 that no CIAP refers to is left out of the map by execute; its empty value is an
     * empty list.
     */
    override fun getEmptyValue(): Supplier<List<Ciap>> = Supplier { emptyList() }
}
