package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.service.EquivalenciasBuscaAtivaVacinacaoService
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto

import org.springframework.stereotype.Component

/**
 * Shared steps of the active vaccination search's loaders.
 */
@Component
class BuscaAtivaVacinacaoUtils(
    private val equivalenciasBuscaAtivaVacinacaoService: EquivalenciasBuscaAtivaVacinacaoService,
) {

    /**
     * Drops, from each citizen's pending doses, those already covered by an equivalent dose applied
     * (as the data warehouse records it); citizens left with none are dropped.
     */
    fun filterDoseEquivalenteAplicada(
        vacinasByCidadaoId: Map<Long, List<BuscaAtivaVacinaImunoDto>>,
    ): Map<Long, List<BuscaAtivaVacinaImunoDto>> =
        equivalenciasBuscaAtivaVacinacaoService.removerPendenciasAtendidasPorEquivalencia(vacinasByCidadaoId)
}
