/*
 * Resolves a set of ids to DimensaoTipoOrigem entities through one Querydsl select filtered by id
 * IN keys, turning the result list into an id-keyed map.
 */
package br.ufsc.bridge.pec.backend.module.report.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoOrigem
import org.springframework.stereotype.Component

@Component
class DimensaoTipoOrigemByIdLoader(private val dao: DAO) : Loader<Long, DimensaoTipoOrigem> {
    override fun execute(keys: Set<Long>): Map<Long, DimensaoTipoOrigem> {
        val list = dao.queryFactory().selectFrom(QDimensaoTipoOrigem.dimensaoTipoOrigem).where(QDimensaoTipoOrigem.dimensaoTipoOrigem.id.`in`(keys)).fetch()
        // If two fetched rows share an id, associateBy keeps the last one; !! fails on a null id.
        return list.associateBy { it.id!! }
    }
}
