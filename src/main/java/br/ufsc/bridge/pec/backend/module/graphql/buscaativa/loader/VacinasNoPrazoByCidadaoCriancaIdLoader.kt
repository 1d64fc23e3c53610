/*
 * Resolves a set of Long ids to lists of possibly null vaccine entries. It runs the child calendar
 * query once for the set and passes the resulting map through the shared dose filter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdCriancaQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import org.springframework.stereotype.Component

@Component
class VacinasNoPrazoByCidadaoCriancaIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdCriancaQuery: VacinasCalendarioVacinalByCidadaoIdCriancaQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils
) : Loader<Long, List<BuscaAtivaVacinaImunoDto?>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto?>> {
        // As in the adolescent loader, the query takes a leading false flag before the keys.
        val vacinasNoPrazo = vacinasCalendarioVacinalByCidadaoIdCriancaQuery.execute(false, keys)

        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasNoPrazo)
    }
}
