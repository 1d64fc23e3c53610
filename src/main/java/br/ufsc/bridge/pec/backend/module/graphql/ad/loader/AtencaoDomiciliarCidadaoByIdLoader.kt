/*
 * Fetches AtencaoDomiciliarCidadao rows for a whole set of ids in one Querydsl query and returns
 * them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarCidadaoByIdLoader(private val dao: DAO) : Loader<Long, AtencaoDomiciliarCidadao> {
    override fun execute(keys: Set<Long>): Map<Long, AtencaoDomiciliarCidadao> {
        // Ids with no matching row get no map entry, so callers must treat a missing key as not
        // found.
        return dao.queryFactory().selectFrom(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao)
            .where(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.id.`in`(keys)).fetch().associateBy { it.id }
    }
}
