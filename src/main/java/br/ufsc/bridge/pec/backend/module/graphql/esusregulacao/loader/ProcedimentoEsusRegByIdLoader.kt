/*
 * Resolves procedures by id. The full key set is handed to EsusRegulacaoService in one call, and
 * its id-to-procedure map, with nullable values, is returned as the service built it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader

import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import org.springframework.stereotype.Component

@Component
class ProcedimentoEsusRegByIdLoader(private val service: EsusRegulacaoService) : Loader<Long, ProcedimentoEsusReg> {
    override fun execute(keys: Set<Long>): Map<Long, ProcedimentoEsusReg?> {
        return service.getProcedimentosPecById(keys)
    }
}
