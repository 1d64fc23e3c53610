/*
 * Resolves the date of the last diabetes consultation for a batch of consolidated diabetes DTOs by
 * going through their citizen ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.DiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.LocalDate
import org.springframework.stereotype.Component

/**
 * For each dto, the start day of the latest attendance that evaluated diabetes (as the hypertension section's
 * loader); one service call per batch.
 */
@Component
class DataUltimaConsultaDiabetesByDiabetesConsolidadoDtoLoader(
    private val diabetesConsolidadoService: DiabetesCidadaoConsolidadoService,
) : Loader<DiabetesConsolidadoDto, LocalDate> {

    override fun execute(keys: Set<DiabetesConsolidadoDto>): Map<DiabetesConsolidadoDto, LocalDate> {
        // The DTO keys are reduced to a set of citizen ids, so two DTOs of the same citizen share
        // one lookup in the single service call.
        val byCidadaoId = diabetesConsolidadoService.getUltimaConsulta(keys.map { it.cidadaoId }.toSet())
        // Each DTO is paired with its citizen's attendance start, cut to a LocalDate. A DTO whose
        // citizen is missing from the service result gets no entry rather than a null value.
        return keys.mapNotNull { key -> byCidadaoId[key.cidadaoId]?.let { key to DateUtils.asLocalDate(it.dataHorarioInicio) } }.toMap()
    }
}
