/*
 * Batch-loads the traditional name of the requested citizens with one two-column query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao

import org.springframework.stereotype.Component

@Component
class NomeTradicionalByCidadaoIdLoader(private val dao: DAO) : Loader<Long, String> {
    /**
     * The isNotNull condition keeps only citizens that have a traditional name, so citizens
     * without one get no entry at all rather than a null value.
     */
    override fun execute(keys: Set<Long>): Map<Long, String> =
        dao.queryFactory().select(cidadao.id, cidadao.nomeTradicional).from(cidadao)
            .where(cidadao.id.`in`(keys), cidadao.nomeTradicional.isNotNull)
            .fetch()
            .associate { it.get(cidadao.id)!! to it.get(cidadao.nomeTradicional)!! }
}
