/*
 * Batch-loads NeuroAlteracaoFenotipicaEvolucao rows for a set of atendimentoProfissional ids in a
 * single query, grouping them by the id each row references.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaEvolucao
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.q4.QNeuroAlteracaoFenotipicaEvolucao.neuroAlteracaoFenotipicaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroAlteracaoFenotipicaEvolucaoByAtendProfIdLoader(
    private val dao: DAO
): Loader<Long, List<NeuroAlteracaoFenotipicaEvolucao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<NeuroAlteracaoFenotipicaEvolucao>> {
        // The grouping key is read back from each fetched entity, so an id with no rows is absent
        // from the map rather than mapped to an empty list.
        return dao.queryFactory()
            .selectFrom(neuroAlteracaoFenotipicaEvolucao)
            .where(neuroAlteracaoFenotipicaEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
    }

}
