/*
 * Fetches the Dente rows whose ids are in the requested set in one query and indexes them by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.partebucal.Dente
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QDente.dente
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class DenteByIdLoader(val dao: DAO) : Loader<Long, Dente> {
    /**
     * Ids with no stored tooth get no entry in the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, Dente> = dao.queryFactory()
        .selectFrom(dente)
        .where(dente.id.`in`(keys))
        .fetch()
        .associateBy { it.id }
}
