/*
 * Batch loader of IVCF fact rows by id, with one IN query per dispatch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoIvcf
import org.springframework.stereotype.Component

@Component
class FatoIvcfByIdLoader(private val dao: DAO) : Loader<Long, FatoIvcf> {

    /**
     * associateBy keys rows by id and keeps the last one on a repeat. With no empty value, ids
     * without a row are left out of the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, FatoIvcf> =
        dao.queryFactory()
            .selectFrom(QFatoIvcf.fatoIvcf)
            .where(QFatoIvcf.fatoIvcf.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
