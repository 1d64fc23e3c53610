/*
 * Batch-loads street-situation records with one query filtered on the citizen association's id,
 * keyed by that citizen's id. Citizens without a record get no entry, and duplicates keep the last
 * row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.SituacaoDeRua
import br.ufsc.bridge.pec.model.cidadao.q4.QSituacaoDeRua.situacaoDeRua

import org.springframework.stereotype.Component

@Component
class SituacaoDeRuaByCidadaoIdLoader(private val dao: DAO) : Loader<Long, SituacaoDeRua> {
    override fun execute(keys: Set<Long>): Map<Long, SituacaoDeRua> =
        dao.queryFactory().selectFrom(situacaoDeRua).where(situacaoDeRua.cidadao().id.`in`(keys)).fetch().associateBy { it.cidadao.id }
}
