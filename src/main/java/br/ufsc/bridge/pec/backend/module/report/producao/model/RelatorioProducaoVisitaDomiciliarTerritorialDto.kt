/*
 * Holds one immutable RelatorioProducaoFiltro, with value equality and copy from the data class.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoVisitaDomiciliarTerritorialDto(
    val filtro: RelatorioProducaoFiltro
)
