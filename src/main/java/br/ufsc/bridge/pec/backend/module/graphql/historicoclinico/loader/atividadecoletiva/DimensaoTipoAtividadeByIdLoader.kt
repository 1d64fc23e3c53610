/*
 * Acts as a batch loader for DimensaoTipoAtividade: it takes a set of ids, selects the matching
 * rows with one Querydsl IN query through the injected DAO, and indexes the result by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoAtividade
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoAtividade.dimensaoTipoAtividade
import org.springframework.stereotype.Component

@Component
class DimensaoTipoAtividadeByIdLoader(private val dao: DAO) : Loader<Long, DimensaoTipoAtividade> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoTipoAtividade> {
        val final =
            dao
                .queryFactory()
                .selectFrom(dimensaoTipoAtividade)
                .where(dimensaoTipoAtividade.id.`in`(keys))
                .fetch()
        // The map holds only ids found in the query result, so it can have fewer entries than
        // keys.
        return final.associateBy { it.id }
    }
}
