/*
 * Batch-loads DimensaoLocalAtendimento rows by id for the food consumption history, one query per
 * batch of keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.consumoalimentar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoLocalAtendimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoLocalAtendimento
import org.springframework.stereotype.Component

@Component
class DimensaoLocalAtendimentoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoLocalAtendimento> {

    /**
     * The map is indexed by each loaded row's id, so an id that matched nothing is simply not a
     * key.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoLocalAtendimento> =
        dao.queryFactory()
            .selectFrom(QDimensaoLocalAtendimento.dimensaoLocalAtendimento)
            .where(QDimensaoLocalAtendimento.dimensaoLocalAtendimento.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
