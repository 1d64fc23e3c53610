/*
 * Loads home-visit data for a batch of PreNatalPuerperioConsolidadoDto keys through one service
 * call. Each DTO then receives the entry stored under its cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.VisitasDomiciliaresPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class VisitasDomiciliaresPreNatalPuerperioConsolidadoByCidadaoIdLoader(
    private val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<PreNatalPuerperioConsolidadoDto, VisitasDomiciliaresPreNatalPuerperioConsolidadoDto?> {
    override fun execute(
        keys: Set<PreNatalPuerperioConsolidadoDto>
    ): Map<PreNatalPuerperioConsolidadoDto, VisitasDomiciliaresPreNatalPuerperioConsolidadoDto?> {
        // The service receives the full DTO set but answers by cidadaoId, so the results are
        // re-keyed to the original DTOs. A DTO with no visits entry maps to null.
        val visitasDomiciliaresByCidadaoId =
            preNatalPuerperioConsolidadoService.getVisitasDomiciliaresByPreNataisPuerperiosConsolidado(keys)
        return keys.associateWith { visitasDomiciliaresByCidadaoId[it.cidadaoId] }
    }
}
