/*
 * Looks up DimensaoGrauVulnerabilidadeIvcf rows for a batch of ids in one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoGrauVulnerabilidadeIvcf
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoGrauVulnerabilidadeIvcf
import org.springframework.stereotype.Component

@Component
class DimensaoGrauVulnerabilidadeIvcfByIdLoader(private val dao: DAO) : Loader<Long, DimensaoGrauVulnerabilidadeIvcf> {

    /**
     * The query keeps rows whose id is in keys, and the rows are then indexed by their own id. Ids
     * with no row are left out of the returned map, so a caller must expect a missing key.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoGrauVulnerabilidadeIvcf> =
        dao.queryFactory()
            .selectFrom(QDimensaoGrauVulnerabilidadeIvcf.dimensaoGrauVulnerabilidadeIvcf)
            .where(QDimensaoGrauVulnerabilidadeIvcf.dimensaoGrauVulnerabilidadeIvcf.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
