/*
 * Loads the requests made in each professional attendance. It runs one query that covers every
 * requested attendance id, then splits the single result list back out per id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader

import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.SolicitacoesEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum
import org.springframework.stereotype.Component

@Component
class SolicitacoesEsusRegByAtendProfIdLoader(private val service: EsusRegulacaoService) : Loader<Long, List<SolicitacaoEsusReg>> {
    override fun execute(keys: Set<Long>): Map<Long, List<SolicitacaoEsusReg>?> {
        // Asks for every TipoSolicitacaoEsusRegEnum value, so the type filter drops no request
        // kind. It also asks for all the given attendance ids together.
        val input = SolicitacoesEsusRegulacaoQueryInput(
            tipos = TipoSolicitacaoEsusRegEnum.entries, atendProfIds = keys,
            pageParams = OptionalPageParams(true)
        )

        val content = service.getSolicitacoes(input).content
        val solicitacoesPorAtendProf = content.groupBy { it.atendimentoProfissional.id }
        // Every key gets an entry, even with no matches. For keys {1, 2} and two results whose
        // attendance id is 1, the result is {1: [both], 2: []}.
        return keys.associateWith { solicitacoesPorAtendProf[it] ?: emptyList() }
    }

}
