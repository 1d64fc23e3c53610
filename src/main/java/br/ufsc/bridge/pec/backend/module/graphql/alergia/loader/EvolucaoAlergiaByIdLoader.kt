/*
 * Batch-loads allergy evolution records for GraphQL: the whole set of ids becomes one query with
 * an IN clause, and the rows come back keyed by their own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoAlergiaByIdLoader(private val dao: DAO) : Loader<Long, AlergiaEvolucao> {
    override fun execute(keys: Set<Long>): Map<Long, AlergiaEvolucao> {
        return dao.queryFactory()
            .selectFrom(QAlergiaEvolucao.alergiaEvolucao)
            .where(QAlergiaEvolucao.alergiaEvolucao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
