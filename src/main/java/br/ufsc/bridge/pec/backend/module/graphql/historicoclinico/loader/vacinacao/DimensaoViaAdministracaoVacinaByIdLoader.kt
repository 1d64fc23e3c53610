/*
 * Hands the whole set of ids to DimensaoViaAdministracaoVacinaService in one call and returns its
 * map unchanged, as a Spring component with the service injected.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao

import br.ufsc.bridge.pec.backend.dw.service.DimensaoViaAdministracaoVacinaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.DimensaoViaAdministracaoVacina
import org.springframework.stereotype.Component

@Component
class DimensaoViaAdministracaoVacinaByIdLoader(
    private val service: DimensaoViaAdministracaoVacinaService
) : Loader<Long, DimensaoViaAdministracaoVacina> {
    override fun execute(keys: Set<Long>): Map<Long, DimensaoViaAdministracaoVacina> {
        // Which ids appear in the result, and what happens to unknown ids, is left entirely to the
        // service's getById.
        return service.getById(keys)
    }
}
