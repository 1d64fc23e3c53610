/*
 * Batch loader that passes the whole set of citizen ids to the diabetes consolidated service with
 * one call and returns its map of latest glycated hemoglobin exams unchanged. Which citizens get
 * entries is decided by the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExameBasicoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

/** Each citizen's last glycated hemoglobin result (its value and day). */
@Component
class UltimaMedicaoHemoglobinaGlicadaByCidadaoIdLoader(private val service: DiabetesCidadaoConsolidadoService) :
    Loader<Long, ExameBasicoConsolidadoDto> {

    override fun execute(keys: Set<Long>): Map<Long, ExameBasicoConsolidadoDto> = service.getUltimaMedicaoHemoglobinaGlicada(keys)
}
