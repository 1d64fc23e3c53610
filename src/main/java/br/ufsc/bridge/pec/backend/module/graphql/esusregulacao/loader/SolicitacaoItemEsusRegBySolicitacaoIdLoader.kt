/*
 * Resolves the item procedures of requests. Keys are request ids, and each maps to a list of
 * procedures. The service receives the whole key set at once, and its map is returned without
 * change.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader

import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import org.springframework.stereotype.Component

@Component
class SolicitacaoItemEsusRegBySolicitacaoIdLoader(private val service: EsusRegulacaoService) : Loader<Long, List<ProcedimentoEsusReg>> {
    override fun execute(keys: Set<Long>): Map<Long, List<ProcedimentoEsusReg>?> {
        return service.getItensProcedimentosBySolicitacaoId(keys)
    }

}
