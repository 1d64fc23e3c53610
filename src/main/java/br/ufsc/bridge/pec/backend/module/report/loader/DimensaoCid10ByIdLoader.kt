/*
 * Loads the DimensaoCid10 entities whose id is in the given key set with a single query, then
 * indexes the fetched list by id to return the map that Loader requires.
 */
package br.ufsc.bridge.pec.backend.module.report.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCid10
import org.springframework.stereotype.Component

@Component
class DimensaoCid10ByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCid10> {
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCid10>  {
        // One database round trip covers all the keys passed in.
        val list = dao.queryFactory().selectFrom(QDimensaoCid10.dimensaoCid10).where(QDimensaoCid10.dimensaoCid10.id.`in`(keys)).fetch()
        return list.associateBy { it.id!! }
    }
}
