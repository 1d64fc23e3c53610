/*
 * Fetches the chosen answer options for a set of answered mammography question ids in one service
 * call, then turns each question's options into one display string.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOpcoes
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.RastreioCancerExameService
import org.springframework.stereotype.Component

@Component
class SolicitacaoMamografiaRespostaOpcaoByQuestaoRespondidaIdLoader(
    private val service: RastreioCancerExameService
) : Loader<Long, String> {

    override fun execute(keys: Set<Long>): Map<Long, String> {
        // Options are grouped by question id, and their descriptions are joined with ", " in the
        // order the service returns them. A question with options A then B maps to "A, B". A
        // question with no options gets no entry.
        return service.getRespostaMamografiaOpcaoByQuestao(keys)
                .groupBy { it.exameMamografiaQuestao.id }
                .mapValues { respostas ->
                    respostas.value.joinToString(", ") {
                        it.rastreioCancerPerguntaOpcaoEnum.descricao
                    }
                }
    }
}
