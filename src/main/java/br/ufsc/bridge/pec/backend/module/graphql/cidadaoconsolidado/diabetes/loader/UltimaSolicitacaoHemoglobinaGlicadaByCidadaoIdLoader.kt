/*
 * Batch loader that gives all requested citizen ids to the diabetes consolidated service with one
 * call and returns its map of last glycated hemoglobin request days unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.LocalDate
import org.springframework.stereotype.Component

/** The day of each citizen's last request of glycated hemoglobin. */
@Component
class UltimaSolicitacaoHemoglobinaGlicadaByCidadaoIdLoader(private val service: DiabetesCidadaoConsolidadoService) : Loader<Long, LocalDate> {

    override fun execute(keys: Set<Long>): Map<Long, LocalDate> = service.getUltimaSolicitacaoHemoglobinaGlicada(keys)
}
