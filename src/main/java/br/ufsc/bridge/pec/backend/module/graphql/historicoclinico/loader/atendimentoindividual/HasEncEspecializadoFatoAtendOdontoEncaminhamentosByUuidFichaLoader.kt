/*
 * Flags, for each ficha UUID in the batch, whether the single
 * getEncEspecializadoAtendOdontoByUuidFicha call returned any row for it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import org.springframework.stereotype.Component

@Component
class HasEncEspecializadoFatoAtendOdontoEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        // Grouping by nuUuidFicha lets one query serve every key; rows with a null nuUuidFicha
        // land under a null key that no String key ever reads.
        val encaminhamentosMap: Map<String?, List<FatoAtendOdontoEncaminhamentos>> = service
            .getEncEspecializadoAtendOdontoByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        return keys.associateWith { encaminhamentosMap[it]?.isNotEmpty() ?: false }
    }
}
