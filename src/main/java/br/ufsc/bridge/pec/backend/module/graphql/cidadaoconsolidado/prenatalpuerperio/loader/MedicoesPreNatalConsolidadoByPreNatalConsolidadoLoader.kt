/*
 * Fetches pre-natal measurement counts for a batch of PreNatalPuerperioConsolidadoDto keys in one
 * service call. Each DTO is then mapped to the entry stored for its cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.MedicoesPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class MedicoesPreNatalConsolidadoByPreNatalConsolidadoLoader(
    private val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<PreNatalPuerperioConsolidadoDto, MedicoesPreNatalConsolidadoDto?> {
    override fun execute(
        keys: Set<PreNatalPuerperioConsolidadoDto>
    ): Map<PreNatalPuerperioConsolidadoDto, MedicoesPreNatalConsolidadoDto?> {
        val consolidadoMedicoesByCidadaoId =
            preNatalPuerperioConsolidadoService.getQtdMedicoesPreNatalByCidadaoId(keys)
        // Lookup is by cidadaoId, so two DTOs with the same id receive the same object. Any id
        // missing from the service result maps to null.
        return keys.associateWith { consolidadoMedicoesByCidadaoId[it.cidadaoId] }
    }
}
