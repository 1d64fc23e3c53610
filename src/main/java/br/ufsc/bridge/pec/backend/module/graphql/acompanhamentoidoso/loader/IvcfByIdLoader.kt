/*
 * Batch loader of Ivcf records by id, with one IN query per dispatch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.loader

import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.q4.QIvcf
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class IvcfByIdLoader(private val dao: DAO) : Loader<Long, Ivcf> {

    /**
     * Ids with no row are left out of the map, and with no empty value they are never filled.
     */
    override fun execute(keys: Set<Long>): Map<Long, Ivcf> =
        dao.queryFactory()
            .selectFrom(QIvcf.ivcf)
            .where(QIvcf.ivcf.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
