/*
 * Batch-loads IVCF fact rows by the uuid of the ficha they belong to, with a single query for all
 * requested uuids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoIvcf.fatoIvcf
import org.springframework.stereotype.Component

/**
 * If two rows share a uuidFicha, associateBy keeps the last one fetched. No null value is ever put
 * in the map.
 */
@Component
class FatoIvcfByUuidFichaLoader(private val dao: DAO) : Loader<String, FatoIvcf?> {

    /**
     * The IVCF-20 recorded in the ficha of each uuid; a ficha without one gets no entry.
     */
    override fun execute(keys: Set<String>): Map<String, FatoIvcf?> =
        dao.queryFactory()
            .selectFrom(fatoIvcf)
            .where(fatoIvcf.uuidFicha.`in`(keys))
            .fetch()
            .associateBy { it.uuidFicha }
}
