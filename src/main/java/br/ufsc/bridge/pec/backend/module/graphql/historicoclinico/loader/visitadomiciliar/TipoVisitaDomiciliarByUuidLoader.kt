/*
 * Resolves visit UUIDs to integer visit-type values by handing the whole key set to
 * TipoVisitaService in one call; no query is built here.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar

import br.ufsc.bridge.pec.backend.dw.service.TipoVisitaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class TipoVisitaDomiciliarByUuidLoader(private val service: TipoVisitaService) : Loader<String, Int> {

    override fun execute(keys: Set<String>): Map<String, Int> {
        // The service's map is returned as is, so missing keys follow its behaviour.
        return service.getById(keys)
    }
}
