/*
 * For each ficha UUID in a batch, reports whether the individual-attendance exam service returned
 * any exam request rows for it, using a single service call for the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoAtendIndividualExamesService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class HasSolicitacaoExameFatoAtendIndividualByUuidFichaLoader(
    private val service: FatoAtendIndividualExamesService,
) : Loader<String, Boolean> {
    override fun execute(keys: Set<String>): Map<String, Boolean> {
        val mapExames = service.getSolicitacaoExameByUuidFicha(keys).groupBy { it.nuUuidFicha }
        // Every requested key gets an entry, and a UUID with no returned rows maps to false.
        return keys.associateWith { mapExames[it]?.isNotEmpty() ?: false }
    }
}
