/*
 * Loads PreNatalPuerperioConsolidadoDto by citizen id in batches, passing the whole id set to the
 * service in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class PreNatalPuerperioConsolidadoByCidadaoIdLoader(
    private val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<Long, PreNatalPuerperioConsolidadoDto> {
    override fun execute(
        keys: Set<Long>
    ): Map<Long, PreNatalPuerperioConsolidadoDto> {
        // The service's map is returned unchanged, so any id the service leaves out has no entry
        // in the loader result.
        return preNatalPuerperioConsolidadoService.preNatalPuerperio(keys)
    }
}
