/*
 * Batch-loads the descricao answered for a set of mammography question ids, as a map from question
 * id to that text.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.RastreioCancerExameService
import org.springframework.stereotype.Component

@Component
class SolicitacaoMamografiaRespostaOutrosByQuestaoRespondidaIdLoader(
    private val service: RastreioCancerExameService,
) : Loader<Long, String> {
    /**
     * If two answers share a question id, the later one wins; requested ids with no answer are
     * left out of the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, String> =
        service.getRespostaMamografiaOutrosByQuestao(keys).associateBy(
            { it.exameMamografiaQuestao.id },
            { it.descricao }
        )
}
