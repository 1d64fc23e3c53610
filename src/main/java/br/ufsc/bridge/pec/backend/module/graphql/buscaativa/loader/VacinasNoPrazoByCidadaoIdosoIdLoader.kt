/*
 * Resolves a set of Long ids to lists of possibly null vaccine entries. It runs the elderly
 * calendar query once for the whole set and passes its map through the shared dose filter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdIdosoQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import org.springframework.stereotype.Component

@Component
class VacinasNoPrazoByCidadaoIdosoIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdIdosoQuery: VacinasCalendarioVacinalByCidadaoIdIdosoQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils
) : Loader<Long, List<BuscaAtivaVacinaImunoDto?>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto?>> {
        val vacinasNoPrazo = vacinasCalendarioVacinalByCidadaoIdIdosoQuery.execute(keys)

        // The loader holds only its two injected collaborators, so each call's result depends on
        // the keys it receives and what those collaborators return.
        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasNoPrazo)
    }
}
