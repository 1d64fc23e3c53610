/*
 * Counts diabetes attendances per consolidated diabetes DTO by fetching the attendances of all
 * their citizens with one service call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.DiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

/**
 * For each dto, how many attendances evaluated diabetes, 0 for none (as the hypertension section's loader); one service
 * call per batch.
 */
@Component
class QuantidadeConsultaDiabetesByDiabetesConsolidadoDtoLoader(
    private val diabetesConsolidadoService: DiabetesCidadaoConsolidadoService,
) : Loader<DiabetesConsolidadoDto, Int> {

    override fun execute(keys: Set<DiabetesConsolidadoDto>): Map<DiabetesConsolidadoDto, Int> {
        // The service result is keyed by citizen id, so each DTO is matched back to it through its
        // cidadaoId.
        val byCidadaoId = diabetesConsolidadoService.getAtendimentos(keys.map { it.cidadaoId }.toSet())
        // A citizen missing from the result counts 0 through orEmpty. For example, three
        // attendances give 3.
        return keys.associateWith { key -> byCidadaoId[key.cidadaoId].orEmpty().size }
    }
}
