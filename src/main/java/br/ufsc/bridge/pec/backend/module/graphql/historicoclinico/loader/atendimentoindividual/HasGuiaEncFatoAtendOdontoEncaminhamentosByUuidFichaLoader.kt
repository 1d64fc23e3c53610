/*
 * Resolves, for a whole batch of ficha UUIDs at once, whether getGuiaEncAtendOdontoByUuidFicha
 * yields any row for each UUID.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import org.springframework.stereotype.Component

@Component
class HasGuiaEncFatoAtendOdontoEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val encaminhamentosMap: Map<String?, List<FatoAtendOdontoEncaminhamentos>> = service
            .getGuiaEncAtendOdontoByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        // The result has exactly the requested keys; an empty key set yields an empty map, and
        // several rows for one UUID still give just true.
        return keys.associateWith { encaminhamentosMap[it]?.isNotEmpty() ?: false }
    }
}
