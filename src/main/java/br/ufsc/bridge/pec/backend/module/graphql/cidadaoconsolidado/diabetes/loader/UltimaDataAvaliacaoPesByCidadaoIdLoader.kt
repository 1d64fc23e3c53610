/*
 * Batch-loads the last foot evaluation date of each requested citizen from the diabetes
 * consolidated service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.LocalDate
import org.springframework.stereotype.Component

/** The day of each citizen's last foot evaluation. */
@Component
class UltimaDataAvaliacaoPesByCidadaoIdLoader(private val service: DiabetesCidadaoConsolidadoService) : Loader<Long, LocalDate> {

    /**
     * Pairs whose date is null are dropped, so a citizen never evaluated is missing from the map
     * instead of mapped to null.
     */
    override fun execute(keys: Set<Long>): Map<Long, LocalDate> =
        service.getUltimaDataAvaliacaoPes(keys).mapNotNull { (cidadaoId, data) -> data?.let { cidadaoId to it } }.toMap()
}
