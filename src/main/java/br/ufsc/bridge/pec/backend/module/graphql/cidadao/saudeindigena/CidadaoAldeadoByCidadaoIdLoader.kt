/*
 * Batch-loads village-resident records whose cidadaoId column is among the requested ids, with one
 * query, keyed by that column. Citizens with no record get no entry, and duplicates keep the last
 * row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.CidadaoAldeado
import br.ufsc.bridge.pec.model.saudeindigena.q4.QCidadaoAldeado.cidadaoAldeado

import org.springframework.stereotype.Component

@Component
class CidadaoAldeadoByCidadaoIdLoader(private val dao: DAO) : Loader<Long, CidadaoAldeado> {
    override fun execute(keys: Set<Long>): Map<Long, CidadaoAldeado> =
        dao.queryFactory().selectFrom(cidadaoAldeado).where(cidadaoAldeado.cidadaoId.`in`(keys)).fetch().associateBy { it.cidadaoId }
}
