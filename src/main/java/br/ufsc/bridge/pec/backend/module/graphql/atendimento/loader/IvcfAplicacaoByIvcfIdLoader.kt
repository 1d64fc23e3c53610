/*
 * Loads IvcfAplicacao rows for a batch of ivcf ids with a single query and groups them by their
 * ivcf id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.ivcf.IvcfAplicacao
import br.gov.bradebex.esus.model.res.ivcf.q4.QIvcfAplicacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class IvcfAplicacaoByIvcfIdLoader(private val dao: DAO) : Loader<Long, List<IvcfAplicacao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<IvcfAplicacao>> {
        val list = dao.queryFactory()
            .selectFrom(QIvcfAplicacao.ivcfAplicacao)
            .where(QIvcfAplicacao.ivcfAplicacao.ivcf().id.`in`(keys))
            .fetch()

        // ivcf.id is converted with toLong so the map keys have the Long type the loader declares;
        // ids with no rows get no entry.
        return list.groupBy { it.ivcf.id.toLong() }
    }

}
