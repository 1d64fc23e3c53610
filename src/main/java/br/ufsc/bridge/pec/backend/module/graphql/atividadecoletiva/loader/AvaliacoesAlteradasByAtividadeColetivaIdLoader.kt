/*
 * Counts, for each collective activity id, the participant records whose stAvaliacaoAlterada flag
 * is true, using one service call for the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class AvaliacoesAlteradasByAtividadeColetivaIdLoader(
    private val service: AtividadeColetivaService
) : Loader<Long, Int> {
    override fun execute(keys: Set<Long>): Map<Long, Int> {
        return service.participantes(keys)
            .groupBy {
                it.atividadeColetiva.id
            }
            .mapValues { (_, list) ->
                list.count { it.stAvaliacaoAlterada == true }
            }
    }
}
