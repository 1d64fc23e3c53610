/*
 * Batch-loads pre-natal/puerperium attendance data for a set of PreNatalPuerperioConsolidadoDto
 * keys with a single service call. The results are then matched back to each DTO by its cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.AtendimentosPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class AtendimentosPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader(
    private val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<PreNatalPuerperioConsolidadoDto, AtendimentosPreNatalPuerperioConsolidadoDto?> {
    override fun execute(
        keys: Set<PreNatalPuerperioConsolidadoDto>
    ): Map<PreNatalPuerperioConsolidadoDto, AtendimentosPreNatalPuerperioConsolidadoDto?> {
        // The service answers with a map keyed by cidadaoId, and a DTO whose id is absent gets
        // null. For example, keys with ids 7 and 9 and a result holding only 7 give a null value
        // for the id-9 DTO.
        val consolidadoAtendimentosByCidadaoId =
            preNatalPuerperioConsolidadoService.getAtendimentosPreNatalPuerperioByCidadaoId(keys)
        return keys.associateWith { consolidadoAtendimentosByCidadaoId[it.cidadaoId] }
    }
}
