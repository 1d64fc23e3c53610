/*
 * Spring component that resolves Long keys to lists of BuscaAtivaVacinaImunoDto, taking the same
 * two steps as the Adolescente loader. Here VacinasCalendarioVacinalByCidadaoIdCriancaQuery
 * fetches the entries, and filterDoseEquivalenteAplicada processes that map before it is returned.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCalendarioVacinalByCidadaoIdCriancaQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto

import org.springframework.stereotype.Component

@Component
class VacinasAtrasadasByCidadaoCriancaIdLoader(
    private val vacinasCalendarioVacinalByCidadaoIdCriancaQuery: VacinasCalendarioVacinalByCidadaoIdCriancaQuery,
    private val buscaAtivaVacinacaoUtils: BuscaAtivaVacinacaoUtils,
) : Loader<Long, List<BuscaAtivaVacinaImunoDto>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        // The whole key set goes to the query in one call, with isAtrasada fixed to true.
        val vacinasAtrasadas = vacinasCalendarioVacinalByCidadaoIdCriancaQuery.execute(isAtrasada = true, keys)
        return buscaAtivaVacinacaoUtils.filterDoseEquivalenteAplicada(vacinasAtrasadas)
    }
}
