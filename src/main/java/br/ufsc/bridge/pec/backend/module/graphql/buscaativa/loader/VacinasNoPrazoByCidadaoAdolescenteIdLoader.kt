/*
 * Answers a batch of Long ids with a list of possibly null vaccine entries per id. It queries the
 * adolescent calendar once for the whole set and passes the resulting map through the shared dose
 * filter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdAdolescenteQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import org.springframework.stereotype.Component

@Component
class VacinasNoPrazoByCidadaoAdolescenteIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdAdolescenteQuery: VacinasCalendarioVacinalByCidadaoIdAdolescenteQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils
) : Loader<Long, List<BuscaAtivaVacinaImunoDto?>> {
    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto?>> {
        // The first argument is fixed at false here, while the adult, elderly and pregnancy
        // queries take the keys alone.
        val vacinasNoPrazo = vacinasCalendarioVacinalByCidadaoIdAdolescenteQuery.execute(false, keys)
        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasNoPrazo)
    }
}
