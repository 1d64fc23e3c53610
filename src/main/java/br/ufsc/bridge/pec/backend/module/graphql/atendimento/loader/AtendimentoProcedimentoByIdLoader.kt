/*
 * Loads, in a single query, every AtendimentoProcedimento whose atendimentoProfissional id is
 * among the requested keys, then groups the rows by that id, so one batch of parent ids yields a
 * list of procedures per id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.AtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoProcedimentoByIdLoader(val dao: DAO) : Loader<Long, List<AtendimentoProcedimento>> {

    override fun execute(keys: Set<Long>): Map<Long, List<AtendimentoProcedimento>> {
        val list = dao
            .queryFactory()
            .selectFrom(QAtendimentoProcedimento.atendimentoProcedimento)
            .where(
                QAtendimentoProcedimento
                    .atendimentoProcedimento
                    .atendimentoProfissional().id.`in`(keys)
            )
            .fetch()
        // Ids with no matching row get no entry in the map, and each list keeps the order that
        // fetch returned.
        return list.groupBy { it.atendimentoProfissional.id }
    }

}
