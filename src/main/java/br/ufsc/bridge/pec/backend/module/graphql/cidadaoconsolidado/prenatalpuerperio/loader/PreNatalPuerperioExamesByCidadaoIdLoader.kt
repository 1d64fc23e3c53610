/*
 * Gathers the exams performed during pre-natal care for a batch of keys with one service call. The
 * keys are whole PreNatalPuerperioConsolidadoDto objects, and only their cidadaoId is used to pick
 * each result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExamesRealizadosPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class PreNatalPuerperioExamesByCidadaoIdLoader(
    private val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<PreNatalPuerperioConsolidadoDto, ExamesRealizadosPreNatalConsolidadoDto?> {
    override fun execute(
        keys: Set<PreNatalPuerperioConsolidadoDto>
    ): Map<PreNatalPuerperioConsolidadoDto, ExamesRealizadosPreNatalConsolidadoDto?> {
        val consolidadoExameByCidadaoId =
            preNatalPuerperioConsolidadoService.getExamesByPreNataisPuerperiosConsolidado(keys)
        // Every key in the input set gets an entry. Keys whose cidadaoId is not in the service map
        // get null rather than being dropped.
        return keys.associateWith { consolidadoExameByCidadaoId[it.cidadaoId] }
    }
}
