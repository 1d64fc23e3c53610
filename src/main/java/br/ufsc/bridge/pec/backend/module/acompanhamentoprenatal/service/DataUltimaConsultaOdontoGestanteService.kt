/*
 * Runs the recent-data query and the processed-facts query with the same filter and returns the
 * later of their two dates as a LocalDate.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.command.DataUltimaConsultaOdontoGestanteProcessadosQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.command.DataUltimaConsultaOdontoGestanteRecentesQuery
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.DataUltimaConsultaOdontoGestanteQueryInput
import org.springframework.stereotype.Service
import java.time.LocalDate

@Service
class DataUltimaConsultaOdontoGestanteService(
    private val recentesQuery: DataUltimaConsultaOdontoGestanteRecentesQuery,
    private val processadosQuery: DataUltimaConsultaOdontoGestanteProcessadosQuery,
) {

    /**
     * If processado is later, equal, or recente is null, compareValues is not positive, so
     * processado is converted. Only a strictly later recente wins.
     */
    fun execute(filter: DataUltimaConsultaOdontoGestanteQueryInput): LocalDate? {
        val recente = recentesQuery.execute(filter)
        val processado = processadosQuery.execute(filter)

        // null conta como a menor data
        return if (compareValues(recente, processado) > 0) DateUtils.asLocalDate(recente) else DateUtils.asLocalDate(processado)
    }
}
