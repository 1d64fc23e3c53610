/*
 * Spring component that resolves a set of Long keys to a list of BuscaAtivaVacinaImunoDto per key,
 * handing the whole set to VacinasCovidByCidadaoIdQuery in a single call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.VacinasCovidByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto

import org.springframework.stereotype.Component

@Component
class VacinasAplicadasByCidadaoIdCovidLoader(
    private val vacinasCovidByCidadaoIdQuery: VacinasCovidByCidadaoIdQuery,
) : Loader<Long, List<BuscaAtivaVacinaImunoDto>> {

    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        // The query's map is returned as is, with no filtering.
        return vacinasCovidByCidadaoIdQuery.execute(keys)
    }
}
