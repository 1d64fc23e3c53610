/*
 * Carries one immutable RelatorioProducaoFiltro, with value-based equality supplied by the data
 * class.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoProcedimentosIndividualizadosDto(
    val filtro: RelatorioProducaoFiltro
)
