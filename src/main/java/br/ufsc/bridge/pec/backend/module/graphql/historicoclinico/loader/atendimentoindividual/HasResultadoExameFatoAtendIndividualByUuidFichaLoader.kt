/*
 * Tells, for each ficha UUID in a batch, whether getResultadoExameByUuidFicha of the individual
 * exames service returned any row for it, in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoAtendIndividualExamesService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProcedimento
import org.springframework.stereotype.Component

@Component
class HasResultadoExameFatoAtendIndividualByUuidFichaLoader(
    private val service: FatoAtendIndividualExamesService,
) : Loader<String, Boolean> {

    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val examesMap: Map<String?, List<FatoAtendIndividualProcedimento>> = service
            .getResultadoExameByUuidFicha(keys)
            .groupBy { it.nuUuidFicha }
        // Keys the service returned nothing for map to false, so callers find every requested UUID
        // in the result.
        return keys.associateWith { examesMap[it]?.isNotEmpty() ?: false }
    }
}
