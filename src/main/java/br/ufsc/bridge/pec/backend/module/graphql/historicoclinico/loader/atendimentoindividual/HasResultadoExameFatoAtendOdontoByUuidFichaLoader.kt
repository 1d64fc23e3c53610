/*
 * For each ficha UUID in a batch, reports whether the odonto exames service's
 * getResultadoExameByUuidFicha returned any row, with one service call for all keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoAtendOdontoExamesService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoExames
import org.springframework.stereotype.Component

@Component
class HasResultadoExameFatoAtendOdontoByUuidFichaLoader(
    private val service: FatoAtendOdontoExamesService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val examesMap: Map<String?, List<FatoAtendOdontoExames>> = service
            .getResultadoExameByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        // With keys {"x","y"} and one row for "y", the result is {x=false, y=true}.
        return keys.associateWith { examesMap[it]?.isNotEmpty() ?: false }
    }
}
