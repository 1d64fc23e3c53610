/*
 * For a batch of ficha UUIDs, tells whether each has at least one row from
 * getEncEspecializadoAtendIndividualByUuidFicha, using one service call for the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos
import org.springframework.stereotype.Component

@Component
class HasEncEspecializadoFatoAtendIndividualEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val encaminhamentosMap: Map<String?, List<FatoAtendIndividualEncaminhamentos>> = service
            .getEncEspecializadoAtendIndividualByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        // Every key gets an entry, and keys with no rows get false: keys {"a","b"} with two rows
        // for "a" give {a=true, b=false}.
        return keys.associateWith { encaminhamentosMap[it]?.isNotEmpty() ?: false }
    }
}
