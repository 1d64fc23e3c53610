/*
 * Fetches AtencaoDomiciliarQuestao rows for a whole set of ids in one Querydsl query and returns
 * the entities keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarQuestao
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarQuestao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarQuestaoByIdLoader(private val dao: DAO) : Loader<Long, AtencaoDomiciliarQuestao> {
    override fun execute(keys: Set<Long>): Map<Long, AtencaoDomiciliarQuestao> {
        // associateBy indexes each fetched entity by its own id; requested ids with no stored row
        // are simply missing from the map.
        return dao.queryFactory().selectFrom(QAtencaoDomiciliarQuestao.atencaoDomiciliarQuestao)
            .where(QAtencaoDomiciliarQuestao.atencaoDomiciliarQuestao.id.`in`(keys)).fetch()
            .associateBy { it.id }
    }
}
