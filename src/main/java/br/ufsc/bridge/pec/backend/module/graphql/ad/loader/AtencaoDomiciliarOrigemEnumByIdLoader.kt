/*
 * Turns a set of AtencaoDomiciliarOrigem row ids into their AtencaoDomiciliarOrigemDbEnum values
 * with one Querydsl query, returning the enum rather than the row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarOrigemDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ad.q4.QAtencaoDomiciliarOrigem

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarOrigemEnumByIdLoader(private val dao: DAO) : Loader<Long, AtencaoDomiciliarOrigemDbEnum> {
    override fun execute(keys: Set<Long>): Map<Long, AtencaoDomiciliarOrigemDbEnum> {
        // Only each row's atencaoDomiciliarOrigemDbEnum is kept, keyed by the row id; ids absent
        // from the table produce no entry in the result.
        return dao.queryFactory().selectFrom(QAtencaoDomiciliarOrigem.atencaoDomiciliarOrigem)
            .where(QAtencaoDomiciliarOrigem.atencaoDomiciliarOrigem.id.`in`(keys)).fetch()
            .associate { it.id to it.atencaoDomiciliarOrigemDbEnum }
    }
}
