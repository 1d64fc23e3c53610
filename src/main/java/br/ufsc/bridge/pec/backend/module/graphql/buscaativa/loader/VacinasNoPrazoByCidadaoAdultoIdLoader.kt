/*
 * Resolves a set of Long ids to lists of possibly null vaccine entries. One adult calendar query
 * covers the whole set, and its map is returned only after the shared dose filter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdAdultoQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import org.springframework.stereotype.Component

@Component
class VacinasNoPrazoByCidadaoAdultoIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdAdultoQuery: VacinasCalendarioVacinalByCidadaoIdAdultoQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils
) : Loader<Long, List<BuscaAtivaVacinaImunoDto?>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto?>> {
        val vacinasNoPrazo = vacinasCalendarioVacinalByCidadaoIdAdultoQuery.execute(keys)

        // Nothing runs between the query and the filter, so any change to which entries appear per
        // id belongs in one of those two calls.
        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasNoPrazo)
    }
}
