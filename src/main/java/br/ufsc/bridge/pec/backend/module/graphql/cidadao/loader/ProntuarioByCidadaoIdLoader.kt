/*
 * Batch-loads the medical records whose cidadaoId column is among the requested ids, with one
 * query, keyed by that column. A citizen with several records keeps the last fetched.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class ProntuarioByCidadaoIdLoader(private val dao: DAO) : Loader<Long, Prontuario> {
    override fun execute(keys: Set<Long>): Map<Long, Prontuario> =
        dao.queryFactory().selectFrom(prontuario).where(prontuario.cidadaoId.`in`(keys)).fetch().associateBy { it.cidadaoId }
}
