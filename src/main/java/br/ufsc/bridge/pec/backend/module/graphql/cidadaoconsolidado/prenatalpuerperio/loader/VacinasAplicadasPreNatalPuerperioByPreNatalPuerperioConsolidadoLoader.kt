/*
 * Batch-loads the vaccines applied for each PreNatalPuerperioConsolidadoDto in one service call,
 * then maps the results back to the DTOs by cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import org.springframework.stereotype.Component

@Component
class VacinasAplicadasPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader(
    val preNatalPuerperioConsolidadoService: PreNatalPuerperioConsolidadoService
) : Loader<PreNatalPuerperioConsolidadoDto, List<FatoVacinacaoVacina>> {
    override fun execute(
        keys: Set<PreNatalPuerperioConsolidadoDto>
    ): Map<PreNatalPuerperioConsolidadoDto, List<FatoVacinacaoVacina>> {
        val vacinasAplicadasByCidadaoId =
            preNatalPuerperioConsolidadoService
                .getVacinasAplicadasByPreNatalPuerperioConsolidado(keys)
        // The value type here is non-null, so a cidadaoId absent from the service map falls back
        // to an empty list. For keys with ids 3 and 5 and a result holding only 3, the id-5 DTO
        // maps to listOf().
        return keys.associateWith { vacinasAplicadasByCidadaoId[it.cidadaoId] ?: listOf() }
    }
}
