/*
 * Fetches DimensaoCiap rows for a set of ids in one IN query and returns them keyed by id, as an
 * injectable Spring component.
 */
package br.ufsc.bridge.pec.backend.module.report.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCiap
import org.springframework.stereotype.Component

@Component
class DimensaoCiapByIdLoader(private val dao: DAO) : Loader<Long, DimensaoCiap> {
    override fun execute(keys: Set<Long>): Map<Long, DimensaoCiap> {
        val list = dao.queryFactory().selectFrom(QDimensaoCiap.dimensaoCiap).where(QDimensaoCiap.dimensaoCiap.id.`in`(keys)).fetch()
        // Ids with no matching row are simply absent from the returned map, and a row with a null
        // id throws here.
        return list.associateBy { it.id!! }
    }
}
