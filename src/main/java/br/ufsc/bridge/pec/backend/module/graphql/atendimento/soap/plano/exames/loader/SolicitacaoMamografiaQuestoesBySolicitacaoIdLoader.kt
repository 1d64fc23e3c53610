/*
 * Fetches the mammography questions for a whole set of request ids in one service call, then
 * groups them by the id of the request each question belongs to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaQuestao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.RastreioCancerExameService
import org.springframework.stereotype.Component

@Component
class SolicitacaoMamografiaQuestoesBySolicitacaoIdLoader(
    private val service: RastreioCancerExameService
) : Loader<Long, List<SolicitacaoExameMamografiaQuestao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<SolicitacaoExameMamografiaQuestao>> {
        // An id whose request has no questions gets no entry in the map, because groupBy only
        // creates keys it actually sees.
        return service.getSolicitacaoMamografiaQuestoesBySolicitacaoId(keys)
                .groupBy { it.solicitacaoExameMamografia.id }
    }
}
