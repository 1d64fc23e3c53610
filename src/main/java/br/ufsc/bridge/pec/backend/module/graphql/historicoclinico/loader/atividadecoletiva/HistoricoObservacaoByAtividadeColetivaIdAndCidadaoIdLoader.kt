/*
 * Resolves the observation history for each pair of collective activity id and citizen id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class HistoricoObservacaoByAtividadeColetivaIdAndCidadaoIdLoader(
    private val service: AtividadeColetivaService,
) : Loader<Pair<Long, Long>, Any?> {
    override fun execute(keys: Set<Pair<Long, Long>>): Map<Pair<Long, Long>, Any?> {
        // Calls the service once per pair rather than once per batch, so cost grows with the
        // number of keys, and a null result is kept as that pair's value.
        return keys.associateWith { par ->
            val (atividadeColetivaId, cidadaoId) = par
            service.getHistoricoObservacaoAtividadeColetiva(atividadeColetivaId, cidadaoId)
        }
    }
}
