/*
 * Answers a batch of Long ids with a list of possibly null vaccine entries per id. The ids go as
 * one set to the pregnancy and postpartum calendar query, and the map it returns goes through the
 * shared dose filter before being handed back.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdGestantePuerperaQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import org.springframework.stereotype.Component

@Component
class VacinasAtrasadasByCidadaoGestantePuerperaIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdGestanteQuery: VacinasCalendarioVacinalByCidadaoIdGestantePuerperaQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils
) : Loader<Long, List<BuscaAtivaVacinaImunoDto?>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto?>> {
        // All keys go to the query in one call rather than one call per id.
        val vacinasAtrasadas = vacinasCalendarioVacinalByCidadaoIdGestanteQuery.execute(keys)

        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasAtrasadas)
    }
}
