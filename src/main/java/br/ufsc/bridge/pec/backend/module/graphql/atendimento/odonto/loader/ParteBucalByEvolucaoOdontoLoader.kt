/*
 * Resolves the ParteBucal entities linked to a batch of evolucao ids in one query. It reads the
 * rlEvolucaoOdontoParteBucal link rows, inner-joins each row to its ParteBucal, and groups the
 * results by the evolucao id of the link.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QRlEvolucaoOdontoParteBucal.rlEvolucaoOdontoParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QParteBucal.parteBucal
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ParteBucalByEvolucaoOdontoLoader(val dao: DAO) : Loader<Long, List<ParteBucal>> {
    override fun execute(keys: Set<Long>?): Map<Long, List<ParteBucal>> {
        return dao
            .queryFactory()
            .select(rlEvolucaoOdontoParteBucal.evolucao().id, parteBucal)
            .from(rlEvolucaoOdontoParteBucal)
            .join(parteBucal)
            .on(parteBucal.id.eq(rlEvolucaoOdontoParteBucal.parteBucal().id))
            .where(rlEvolucaoOdontoParteBucal.evolucao().id.`in`(keys))
            .fetch()
            .groupBy({
                // The key comes from the link row, and only the ParteBucal is kept as the value.
                // For example, links (7, A), (7, B) and (9, A) give {7: [A, B], 9: [A]}. An id
                // with no links gets no entry.
                it.get(rlEvolucaoOdontoParteBucal.evolucao().id)
            }) { it.get(parteBucal) }
    }
}
