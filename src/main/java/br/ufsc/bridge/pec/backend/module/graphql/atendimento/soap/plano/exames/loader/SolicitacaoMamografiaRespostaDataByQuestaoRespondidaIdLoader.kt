/*
 * Batch-loads the date answers for a set of mammography question ids, mapping each question id to
 * its answer's data run through DateUtils.parseDate.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.RastreioCancerExameService
import org.springframework.stereotype.Component

@Component
class SolicitacaoMamografiaRespostaDataByQuestaoRespondidaIdLoader(
    private val service: RastreioCancerExameService,
) : Loader<Long, String> {
    /**
     * associateBy keeps the last answer for each question id, and requested ids with no answer get
     * no entry in the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, String> =
        service.getRespostaMamografiaDataByQuestao(keys).associateBy(
            { it.exameMamografiaQuestao.id },
            { DateUtils.parseDate(it.data) }
        )
}
