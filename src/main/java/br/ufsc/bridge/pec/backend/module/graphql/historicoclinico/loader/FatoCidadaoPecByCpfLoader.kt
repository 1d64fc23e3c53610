/*
 * Batch-loads FatoCidadaoPec records for a set of CPFs through FatoCidadaoPecService and keys the
 * result by each record's cpf.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.cidadao.service.FatoCidadaoPecService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import org.springframework.stereotype.Component

@Component
class FatoCidadaoPecByCpfLoader(private val fatoCidadaoPecService: FatoCidadaoPecService) :
    Loader<String, FatoCidadaoPec> {

    override fun execute(keys: Set<String>): Map<String, FatoCidadaoPec> {
        // If several records share a CPF, associateBy keeps the last one.
        return fatoCidadaoPecService.fatoCidadaoPecByCpf(keys).associateBy { it.cpf }
    }
}
