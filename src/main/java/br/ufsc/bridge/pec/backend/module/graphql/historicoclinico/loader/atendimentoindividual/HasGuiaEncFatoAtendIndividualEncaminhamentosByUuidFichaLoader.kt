/*
 * Maps each ficha UUID in a batch to whether getGuiaEncAtendIndividualByUuidFicha returned any row
 * carrying that UUID, querying the service once per batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos
import org.springframework.stereotype.Component

@Component
class HasGuiaEncFatoAtendIndividualEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val encaminhamentosMap: Map<String?, List<FatoAtendIndividualEncaminhamentos>> = service
            .getGuiaEncAtendIndividualByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        // groupBy never stores an empty list, so this is only a presence check; keys without rows
        // fall back to false.
        return keys.associateWith { encaminhamentosMap[it]?.isNotEmpty() ?: false }
    }
}
