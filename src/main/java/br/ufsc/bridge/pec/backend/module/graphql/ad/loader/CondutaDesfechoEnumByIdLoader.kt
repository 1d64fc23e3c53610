/*
 * Turns a set of AtencaoDomiciliarDestino row ids into their CondutaDesfechoDbEnum values with one
 * Querydsl query, returning the enum rather than the row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ad.q4.QAtencaoDomiciliarDestino

import org.springframework.stereotype.Component

@Component
class CondutaDesfechoEnumByIdLoader(private val dao: DAO) : Loader<Long, CondutaDesfechoDbEnum> {
    override fun execute(keys: Set<Long>): Map<Long, CondutaDesfechoDbEnum> {
        // The rows come from the AtencaoDomiciliarDestino table, and each one contributes its
        // tipoCondutaDesfecho keyed by id; ids not found get no entry.
        return dao.queryFactory().selectFrom(QAtencaoDomiciliarDestino.atencaoDomiciliarDestino)
            .where(QAtencaoDomiciliarDestino.atencaoDomiciliarDestino.id.`in`(keys)).fetch().associate {
                it.id to it.tipoCondutaDesfecho
            }
    }
}
