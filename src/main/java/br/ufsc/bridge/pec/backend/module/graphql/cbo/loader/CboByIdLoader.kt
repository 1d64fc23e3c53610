/*
 * Loads Cbo entities for a set of ids with one Querydsl select using an IN clause, and maps each
 * fetched Cbo by its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo

import org.springframework.stereotype.Component

@Component
class CboByIdLoader(private val dao: DAO) : Loader<Long, Cbo> {
    override fun execute(keys: Set<Long>): Map<Long, Cbo> =
        dao.queryFactory().selectFrom(cbo).where(cbo.id.`in`(keys)).fetch().associateBy { it.id }
}
