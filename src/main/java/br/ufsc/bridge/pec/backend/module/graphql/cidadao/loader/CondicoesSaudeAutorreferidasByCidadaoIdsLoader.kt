/*
 * Batch-loads self-reported health condition records with one query filtered on the citizen
 * association's id, and keys each record by that citizen's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.q4.QCondicoesSaudeAutorreferidas.condicoesSaudeAutorreferidas

import org.springframework.stereotype.Component

@Component
class CondicoesSaudeAutorreferidasByCidadaoIdsLoader(private val dao: DAO) : Loader<Long, CondicoesSaudeAutorreferidas> {
    /**
     * A citizen with no record gets no entry. A citizen with more than one record keeps the last
     * one fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, CondicoesSaudeAutorreferidas> =
        dao.queryFactory().selectFrom(condicoesSaudeAutorreferidas).where(condicoesSaudeAutorreferidas.cidadao().id.`in`(keys)).fetch().associateBy { it.cidadao.id }
}
