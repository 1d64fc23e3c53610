/*
 * Fetches OCI exam requests for a set of professional attendance ids in one service call, then
 * groups them by the attendance each request belongs to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import org.springframework.stereotype.Component

@Component
class SolicitacaoOciByAtendProfIdLoader(
    private val exameService: ExameService
) : Loader<Long, List<RequisicaoExame>> {

    override fun execute(atendimentoProfissionalIds: Set<Long>): Map<Long, List<RequisicaoExame>> {
        // An id with no requests is left out of the map rather than mapped to an empty list.
        return exameService.getSolicitacoesOciByAtendProfId(atendimentoProfissionalIds)
                .groupBy { it.atendimentoProfissional.id }
    }
}
