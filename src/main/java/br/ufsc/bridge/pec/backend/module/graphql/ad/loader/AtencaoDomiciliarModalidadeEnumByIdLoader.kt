/*
 * Turns a set of AtencaoDomiciliarModalidade row ids into their AtencaoDomiciliarModalidadeDbEnum
 * values with one Querydsl query, returning the enum rather than the row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ad.q4.QAtencaoDomiciliarModalidade

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarModalidadeEnumByIdLoader(private val dao: DAO) : Loader<Long, AtencaoDomiciliarModalidadeDbEnum> {
    override fun execute(keys: Set<Long>): Map<Long, AtencaoDomiciliarModalidadeDbEnum> {
        // Only each row's tipoADModalidade is kept, keyed by the row id; for keys {1, 2} with only
        // row 1 stored, the map has one entry.
        return dao.queryFactory().selectFrom(QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade)
            .where(QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade.id.`in`(keys)).fetch()
            .associate { it.id to it.tipoADModalidade }
    }
}
