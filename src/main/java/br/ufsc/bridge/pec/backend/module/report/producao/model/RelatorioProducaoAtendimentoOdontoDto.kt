/*
 * Holds one read-only RelatorioProducaoFiltro, with two instances equal exactly when their filters
 * are equal.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoAtendimentoOdontoDto(
    val filtro: RelatorioProducaoFiltro
)
