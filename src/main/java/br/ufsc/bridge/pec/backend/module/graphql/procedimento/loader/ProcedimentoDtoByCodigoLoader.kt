/*
 * Batch-loads procedures by code, mapping each requested code to its ProcedimentoDto.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.backend.module.procedimento.service.ProcedimentoService
import org.springframework.stereotype.Component

@Component
class ProcedimentoDtoByCodigoLoader(private val procedimentoService: ProcedimentoService) : Loader<String, ProcedimentoDto> {

    override fun execute(keys: Set<String>): Map<String, ProcedimentoDto> {
        // Unlike the exam group loaders, this makes one service call per key rather than a single
        // batched call.
        return keys.associateWith { procedimentoService.getProcedimentoByCodigo(it) }
    }
}
